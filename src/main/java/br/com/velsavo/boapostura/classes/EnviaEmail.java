/*
 * Sends an email over SMTP with JavaMail as an Android AsyncTask and reports the outcome with
 * dialogs. A caller passes the subject, HTML body and recipients to sendEmail, which starts the
 * task. onPreExecute shows a blocking spinner, and doInBackground builds and sends the message off
 * the UI thread. onPostExecute then either shows the success message, opens the next screen and
 * closes the address form, or asks whether to retry. AbrirFormEnviaEmail collects a recipient in a
 * dialog, and addAttachment builds a multipart that replaces the HTML body when present.
 */
package br.com.velsavo.boapostura.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import br.com.velsavo.boapostura.R;

import java.io.File;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.DataSource;
import javax.activation.FileDataSource;
import javax.mail.Address;
import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EnviaEmail extends AsyncTask<String, Integer, Boolean> 
{
    /**
     * The address form dialog; it is cancelled after a successful send and is passed on to copies.
     */
    AlertDialog _alertD;
    Address[] _emailDestino ;
    private Multipart _multipart;
    private File _attachment;
    private String _assunto;
    private String _mensagem;
    private Intent _intentNextTela;
    private String  emailBoaPostura    = "admin@mail.example";
    private String  emailFrom          = "sender@mail.example";
    private String senhaFrom         = "YOUR_SMTP_PASSWORD";
    private String host              = "smtp.zoho.com";
    private String port              = "465";
    private String socketFactoryport = "465";
    private String socketFactoryClass= "javax.net.ssl.SSLServerSocketFactory";
    private String auth              = "true";
    private String messageContent    = "text/html; charset=utf-8";

    private String _menssageAlertToast;
    private String _errorMenssage;
    private Context _ctx;
    private ProgressDialog progressBar;
    
    public EnviaEmail(Context context) {
        _ctx = context;
    }
    
    /**
     * Formats the user's profile as HTML lines and sends it to the fixed admin recipient with the
     * given next screen and messages. Estado comes from getEstadoDesc, which DadosUsuario keeps
     * only in memory, so it is empty unless set on that object. A failure parsing the recipient is
     * only printed, and the task never starts.
     */
    public void sendEmailAtivacaoUsu(DadosUsuario usuario, Intent nextTela, String menssageAlertToast, String errorMenssage){
        try{
            String mensagemEmail = "Nome: "+ usuario.getNome()+"<br/>"+
                                   "Email: "+ usuario.getEmail() + "<br/>"+
                                   "Telefone: " + usuario.getTelefone()+"<br/>"+
                                   "Estado: " + usuario.getEstadoDesc()+"<br/>"+
                                   "Cidade: " + usuario.getCidade()+"<br/>"+
                                   "Crefito: " + usuario.getCrefito()+"<br/>"+
                                   "CRM: " + usuario.getCrm()+"<br/>"+   
                                   "Código de Ativação Usuário: " + usuario.getCodigoUsuario();
            
            this.sendEmail(InternetAddress.parse(emailBoaPostura),"Aplicativo Boa Postura - Ativação de Usuário", mensagemEmail,  nextTela, menssageAlertToast, errorMenssage);
            
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }    
    
    /**
     * Stores every send parameter in fields, where the task callbacks read them, then starts the
     * task. AsyncTask allows execute only once per instance, so a second call on the same object
     * throws.
     */
    public void sendEmail(Address[] emailDestino, String assunto, String mensagemEmail,  Intent nextTela, String menssageAlertToast, String errorMenssage){
        _assunto         = assunto;
        _mensagem        = mensagemEmail;
        _emailDestino    = emailDestino;
        _intentNextTela  = nextTela;
        _menssageAlertToast = menssageAlertToast;
        _errorMenssage   = errorMenssage;
        this.execute();
    }

    View.OnClickListener teste = new View.OnClickListener(){
    public void onClick(View v) 
    {
        try{
            Toast.makeText(_ctx, "Teste.", Toast.LENGTH_LONG).show();
        }catch(Exception ex){
            ex.printStackTrace();
        }

    }
    };
    
    public void AbrirFormEnviaEmail() throws AddressException 
    {
     LayoutInflater li = LayoutInflater.from(_ctx);
        View promptView = li.inflate(R.layout.activity_form_envia_email, null);   

         AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(_ctx);

        alertDialogBuilder.setView(promptView);

        final  EditText input = (EditText) promptView.findViewById(R.id.edtEnviaEmail);
        final AlertDialog alertD = alertDialogBuilder.create();       
        alertD.show();
        // Kept in a field so copia can pass it on, letting the copy's onPostExecute close the form
        // after a successful send.
        _alertD = alertD;

        Button btnEnviarFormEmail = (Button) promptView.findViewById(R.id.btnEnviarFormEmail);
        btnEnviarFormEmail.setOnClickListener(new View.OnClickListener()
        {
        public void onClick(View v) 
        {
            try{

                Boolean emailValido = true;
               ValidaMsg validaMsg = new ValidaMsg();

               //Valida email. obrigatório e deve ser valido
               if (input.getText().toString().length() == 0 ){
                   validaMsg.SetaMsg(input, "Email é obrigatório.");
                   input.requestFocus();
                   emailValido = false;
               }else if(input.getText().toString().length() < 7){
                   validaMsg.SetaMsg(input, "Email exige no mínimo 7 caracteres");
                   input.requestFocus();
                   emailValido = false;
               }else if (!Patterns.EMAIL_ADDRESS.matcher(input.getText().toString()).matches()){
                   validaMsg.SetaMsg(input, "Email inválido.");
                   input.requestFocus();
                   emailValido = false;                        
               }

              if (emailValido){
                  
                  copia().sendEmail(InternetAddress.parse(input.getText().toString().trim()),"Aplicativo Boa Postura - Antes e Depois", "", null, "", "");
              }

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        });

        Button btnCancelarFormEmail = (Button) promptView.findViewById(R.id.btnCancelarFormEmail);
        btnCancelarFormEmail.setOnClickListener(new View.OnClickListener()
        {
        public void onClick(View v) 
        {
            try{

               alertD.cancel();

            }catch(Exception ex){
                ex.printStackTrace();
            }
        }
        });
    }
    
    /**
     * Creates the multipart on first use. Each call appends the file part and then a fixed text
     * part, so two calls give four parts. _attachment keeps only the last file, and its being
     * non-null is what makes doInBackground send the multipart.
     */
    public void addAttachment(File attachment) throws Exception 
    {
       if (_multipart == null){
           _multipart = new MimeMultipart();        
       }
       
       _attachment = attachment;
       BodyPart messageBodyPart = new MimeBodyPart();

       DataSource source = new FileDataSource(_attachment);
       messageBodyPart.setDataHandler(new DataHandler(source));
       messageBodyPart.setFileName(_attachment.getName());

       _multipart.addBodyPart(messageBodyPart);
       
       BodyPart messageBodyPart2 = new MimeBodyPart();
       messageBodyPart2.setText("Aplicativo Boa Postura - Antes e Depois.");
       _multipart.addBodyPart(messageBodyPart2);
    }
    
    // Uma tarefa só roda uma vez: cada envio usa uma nova, com o mesmo anexo e o mesmo formulário.
    private EnviaEmail copia()
    {
        EnviaEmail copia = new EnviaEmail(_ctx);
        copia._multipart = _multipart;
        copia._attachment = _attachment;
        copia._alertD = _alertD;
        return copia;
    }
    
    /**
     * Answers the failure dialog. The positive button resends the same fields through a fresh
     * copy; the negative one finishes the activity, which requires _ctx to be an Activity.
     */
    DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            switch (which){
            case DialogInterface.BUTTON_POSITIVE:
                try {
                    copia().sendEmail(_emailDestino,_assunto, _mensagem, _intentNextTela, _menssageAlertToast,_errorMenssage);
                } catch (Exception e) {                        
                    e.printStackTrace();
                }
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                //No button clicked
                ((Activity) _ctx).finish();
                break;
            }
        }
    };
    
    @Override
    protected void onPreExecute() {
        // Not cancelable, even by touching outside, so the user waits until onPostExecute
        // dismisses it.
        progressBar = new ProgressDialog(_ctx);
        progressBar.setCancelable(false);
        progressBar.setMessage("Enviando email...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();
    }
    
    /**
     * Runs off the UI thread and returns true only if Transport.send completes; any exception is
     * printed and gives false. The session uses port 587 with STARTTLS and authenticates as
     * emailFrom. When an attachment was added, the multipart replaces the HTML body, so _mensagem
     * itself is not sent.
     */
    @Override
    protected Boolean doInBackground(String... params) {
        
        Boolean ret = false;
        
        try {
            Properties props = new Properties();
            props.put("mail.smtp.host",host);
            props.put("mail.smtp.auth",auth);
            props.put("mail.smtp.port","587");
            props.put("mail.smtp.starttls.enable","true");

            // getDefaultInstance returns one session shared across the process, so the properties
            // and authenticator of the first send stay in effect for later sends.
            Session session = Session.getDefaultInstance(props,
            new javax.mail.Authenticator() 
                {
                    protected PasswordAuthentication getPasswordAuthentication()
                    {
                        return new PasswordAuthentication(emailFrom,senhaFrom);
                    }
                });

            //Instância o objeto message contendo o e-mail
            Message message = new MimeMessage(session);
            
            //@ de quem está enviando
            message.setFrom(new InternetAddress(emailFrom)); 
            
            //para quem está enviando 
            message.setRecipients(Message.RecipientType.TO, _emailDestino);
            
            //Assunto do e-mail 
            message.setSubject(_assunto);
            
            //Conteudo do e-mail
            message.setContent(_mensagem, messageContent);

            //Verifica se tem anexo
            if (_attachment != null) {
                //adiciona o anexo criado no método addAttachment
                message.setContent(_multipart);
            }
            
            //Método para enviar a mensagem criada 
            Transport.send(message);

            ret = true;
        }catch(MessagingException e) {
            e.printStackTrace();
            ret = false;
        }catch(Exception ex){
            ex.printStackTrace();
            ret = false;
        }
        
            return ret;             
    }
    
    /**
     * Runs on the UI thread after the send. On success it may show the success message, finishes
     * the current activity before starting _intentNextTela (both need _ctx to be an Activity), and
     * cancels the form if this instance holds it. On failure it shows _errorMenssage with Sim and
     * Não, handled by dialogClickListener; for sends from the form that message is empty.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        
        try{
            progressBar.dismiss();

            if (result) {

                if (_menssageAlertToast != ""){
                    new AlertDialog.Builder(_ctx)
                    .setMessage(_menssageAlertToast)
                    .setCancelable(false)
                    .setPositiveButton("OK", null)
                    .show();
                }
                if (_intentNextTela != null){
                    ((Activity) _ctx).finish();

                   _ctx.startActivity(_intentNextTela);
                }
                if (_alertD != null){
                    _alertD.cancel();
                }
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder  (_ctx);
                builder.setMessage(_errorMenssage).setPositiveButton("Sim", dialogClickListener)
                .setNegativeButton("Não", dialogClickListener).show();

            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
    
    @Override
    protected void onProgressUpdate(Integer... values) {
        progressBar.setProgress(values[0]);
        progressBar.setMessage("Enviando Email...");
    }

    public Address[] getDestino() {
        return _emailDestino;
    }

    public void setDestino(Address[] destino) {
        _emailDestino = destino;
    }
    
    /**
     * A malformed address is only printed, and the destination stays as it was.
     */
    public void setDestino(String destino) {
        try {
            setDestino(InternetAddress.parse(destino));
        } catch (AddressException e) {
            e.printStackTrace();
        }
    }

    public String getAssunto() {
        return _assunto;
    }

    public void setAssunto(String assunto) {
        this._assunto = assunto;
    }

    public String getMensagem() {
        return _mensagem;
    }

    public void setMensagem(String mensagem) {
        this._mensagem = mensagem;
    }

}
