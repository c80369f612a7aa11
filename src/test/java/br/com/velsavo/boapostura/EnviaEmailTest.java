/*
 * Robolectric tests of EnviaEmail with TelaInstrUso as the host activity. A local SMTP server is
 * started before each test and stopped after it. The tests cover the recipient form (validation,
 * sending, cancelling), a direct send with a file attachment, and a failed form send whose retry
 * still carries the attachment and then closes the form.
 */
package br.com.velsavo.boapostura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;

import br.com.velsavo.boapostura.classes.EnviaEmail;

import java.io.File;
import java.nio.file.Files;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import servidores.ServidorSmtp;

public class EnviaEmailTest extends TesteDeTela {

	private ServidorSmtp smtp;
	private TelaInstrUso tela;

	@Before
	public void iniciar() throws Exception {
		smtp = new ServidorSmtp();
		tela = abrir(TelaInstrUso.class);
	}

	@After
	public void parar() throws Exception {
		smtp.parar();
	}

	/**
	 * Opens the form through EnviaEmail, picks up the dialog now showing and fills its address
	 * field; clicking is left to the caller.
	 */
	private static AlertDialog formulario(EnviaEmail envio, String email) throws Exception {
		envio.AbrirFormEnviaEmail();
		AlertDialog form = dialogo();
		((EditText) form.findViewById(R.id.edtEnviaEmail)).setText(email);
		return form;
	}

	@Test
	public void formularioValidaEnviaECancela() throws Exception {
		// An address with nothing after the at sign fails the pattern, so the form stays open with
		// the error on its field.
		AlertDialog form = formulario(new EnviaEmail(tela), "paciente@");
		form.findViewById(R.id.btnEnviarFormEmail).performClick();
		assertEquals("Email inválido.", ((EditText) form.findViewById(R.id.edtEnviaEmail)).getError().toString());
		assertTrue(form.isShowing());

		((EditText) form.findViewById(R.id.edtEnviaEmail)).setText("paciente@casa.example");
		form.findViewById(R.id.btnEnviarFormEmail).performClick();
		dialogo();
		assertEquals("Aplicativo Boa Postura - Antes e Depois", smtp.recebidas("paciente@casa.example").get(0).getSubject());
		assertFalse(form.isShowing());

		// A fresh EnviaEmail with an empty address shows that cancel closes the form without any
		// validation blocking it.
		form = formulario(new EnviaEmail(tela), "");
		form.findViewById(R.id.btnCancelarFormEmail).performClick();
		assertFalse(form.isShowing());
	}

	private static File foto() throws Exception {
		// A temp file with known text lets the attachment's bytes be compared after the round trip
		// through the server.
		File foto = File.createTempFile("IMG_", ".jpg");
		Files.writeString(foto.toPath(), "conteúdo da foto");
		return foto;
	}

	private void confereAnexo(File foto) throws Exception {
		MimeMessage mensagem = smtp.recebidas("paciente@casa.example").get(0);
		// The attachment is read as the first part of the multipart body, so it must come before
		// any other part.
		MimeBodyPart anexo = (MimeBodyPart) ((MimeMultipart) mensagem.getContent()).getBodyPart(0);
		assertEquals(foto.getName(), anexo.getFileName());
		assertEquals("conteúdo da foto", new String(anexo.getInputStream().readAllBytes(), "UTF-8"));
	}

	@Test
	public void enviaArquivoAnexo() throws Exception {
		File foto = foto();
		EnviaEmail email = new EnviaEmail(tela);
		email.addAttachment(foto);
		email.sendEmail(InternetAddress.parse("paciente@casa.example"), "Antes e Depois", "", null, "", "");
		dialogo();

		confereAnexo(foto);
	}

	@Test
	public void novaTentativaLevaOAnexoEFechaOFormulario() throws Exception {
		File foto = foto();
		EnviaEmail email = new EnviaEmail(tela);
		email.addAttachment(foto);
		AlertDialog form = formulario(email, "paciente@casa.example");
		// Stopping the server makes the first send fail, so the form stays up and a retry question
		// is shown.
		smtp.parar();
		form.findViewById(R.id.btnEnviarFormEmail).performClick();
		assertTrue(form.isShowing());

		// A new server is started before the retry is answered. The retried mail must still carry
		// the photo, and the form must close.
		smtp = new ServidorSmtp();
		responder(AlertDialog.BUTTON_POSITIVE);
		confereAnexo(foto);
		assertFalse(form.isShowing());
	}
}
