/*
 * Shows an unlock screen that compares the typed code with the code held by DadosUsuario. On a
 * match it marks the user as activated, closes this screen and opens TelaInicial. An empty field
 * or a wrong code puts a message on the field through ValidaMsg and moves focus back to it. Back
 * asks for confirmation and, on yes, sends the user to the home screen before finishing.
 */
package br.com.velsavo.boapostura;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import br.com.velsavo.boapostura.classes.CustomExHandler;
import br.com.velsavo.boapostura.classes.DadosUsuario;
import br.com.velsavo.boapostura.classes.ValidaMsg;

public class TelaDesbloqueio extends Activity {

	/**
	 * Bound in onCreate and read by the click listener, which can only run after onCreate has
	 * returned.
	 */
	EditText edtCodigo;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        setContentView(R.layout.activity_tela_desbloqueio);
        
        Button btnCadastrar = (Button) findViewById(R.id.btnCadastrar);
        btnCadastrar.setOnClickListener(btnCadastrarClick);
        
        edtCodigo = (EditText) findViewById(R.id.edtCodigo);
    }
    
    View.OnClickListener btnCadastrarClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			try
			{
			  DadosUsuario usuario = new DadosUsuario(getApplicationContext());	
			  
			  ValidaMsg validaMsg = new ValidaMsg();
			  
			  // The empty check uses the untrimmed text, so input made only of spaces gets past it
			  // and is then compared after trim.
			  if (edtCodigo.getText().toString().length() == 0)
			  {
				  validaMsg.SetaMsg(edtCodigo, "Campo obrigatório.");
				  edtCodigo.requestFocus();
			  }
			  else if (usuario.getCodigoUsuario().equals(edtCodigo.getText().toString().trim())){
				  // Activation is stored only after the trimmed input exactly equals the stored
				  // code.
				  usuario.setUsuarioAtivado(true);
				  
				  // fecha esta tela sem o diálogo de confirmação
				  TelaDesbloqueio.super.onBackPressed();
				  
				  // Started after the super call, so TelaInicial replaces this screen rather than
				  // opening on top of it.
				  Intent initial = new Intent(getApplicationContext(), TelaInicial.class);
				  startActivity(initial);
			  }
			  else
			  {
				  validaMsg.SetaMsg(edtCodigo, "Código invalido.");
				  edtCodigo.requestFocus();
			  }
			}
	        catch(Exception e)
	        {
	        	// Any failure in the click, including from DadosUsuario, goes to CustomExHandler
	        	// with a null thread argument instead of escaping the listener.
	        	new CustomExHandler(getApplicationContext())
	            .uncaughtExceptionTratada(null,e);
	        }
		}
	};
	
	@Override
	public void onBackPressed() {
		try
		{
		  // Only "Sim" has a listener; "Não" passes null, so that button just dismisses the
		  // dialog.
		  new AlertDialog.Builder(this).setMessage("Deseja sair da aplicação?")
					.setPositiveButton("Sim",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// A HOME intent with NEW_TASK brings the launcher to the
									// front, and finish then removes this screen, so the app
									// appears to close.
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);				
								    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								    startActivity(intent);
									TelaDesbloqueio.this.finish();	
								}
							}).setNegativeButton("Não", null).show();
		}
        catch(Exception e)
        {
        	new CustomExHandler(getApplicationContext())
            .uncaughtExceptionTratada(null,e);
        }
	}
}
