/*
 * Fills and submits the TelaCadastro form, then checks the mail that reached the administrator,
 * the saved DadosUsuario, the activation code and the next screen. Two more tests cover an empty
 * name and a missing mail server. TelaDesbloqueioTest reuses emailAoAdministrador and
 * codigoDeAtivacao to get a real code.
 */
package br.com.velsavo.boapostura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Spinner;

import br.com.velsavo.boapostura.classes.DadosUsuario;

import javax.mail.internet.MimeMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import servidores.ServidorSmtp;

public class TelaCadastroTest extends TesteDeTela {

	private static TelaCadastro cadastrar(String nome) {
		TelaCadastro tela = abrir(TelaCadastro.class);
		digitar(tela, R.id.edtNome, nome);
		digitar(tela, R.id.edtTelefone, "11 5555-0000");
		digitar(tela, R.id.edtEmail, "fisio@clinica.example");
		digitar(tela, R.id.edtCrefito, "12345-F");
		((Spinner) tela.findViewById(R.id.spnEstado)).setSelection(24);
		digitar(tela, R.id.edtCidade, "Campinas");
		clicar(tela, R.id.btnCadastrar);
		return tela;
	}

	/** Registers through TelaCadastro and gives the text of the mail that the admin received. */
	static String emailAoAdministrador(ServidorSmtp smtp) throws Exception {
		cadastrar("Ana Souza");
		MimeMessage mensagem = smtp.recebidas("admin@mail.example").get(0);
		assertEquals("Aplicativo Boa Postura - Ativação de Usuário", mensagem.getSubject());
		return (String) mensagem.getContent();
	}

	static String codigoDeAtivacao(String email) {
		// 28 is the length of the marker text including its trailing space, so the substring
		// starts right at the code, and trim drops whatever whitespace follows it.
		return email.substring(email.indexOf("Código de Ativação Usuário: ") + 28).trim();
	}

	@Test
	public void cadastraEEnviaOCodigoAoAdministrador() throws Exception {
		ServidorSmtp smtp = new ServidorSmtp();
		try {
			String email = emailAoAdministrador(smtp);

			assertTrue(email, email.contains("Nome: Ana Souza") && email.contains("Estado: SP") && email.contains("Crefito: 12345-F"));
			DadosUsuario usuario = new DadosUsuario(RuntimeEnvironment.getApplication());
			assertEquals("Ana Souza", usuario.getNome());
			assertFalse(codigoDeAtivacao(email).isEmpty());
			// The code in the mail must match the one saved for the user, because that saved code
			// is what the unlock screen checks against.
			assertEquals(codigoDeAtivacao(email), usuario.getCodigoUsuario());
			assertEquals(TelaDesbloqueio.class.getName(), proximaTela());
		} finally {
			smtp.parar();
		}
	}

	@Test
	public void semNomeNaoEnvia() throws Exception {
		ServidorSmtp smtp = new ServidorSmtp();
		try {
			TelaCadastro tela = cadastrar("");

			assertEquals("Nome é obrigatório.", erro(tela, R.id.edtNome));
			// Validation stops the click before any mail is built, so the admin inbox stays empty.
			assertTrue(smtp.recebidas("admin@mail.example").isEmpty());
		} finally {
			smtp.parar();
		}
	}

	@Test
	public void semServidorDeEmailOfereceTentarDeNovo() {
		// No SMTP server is started here, so the send fails and the retry question appears.
		cadastrar("Ana Souza");

		assertEquals("Erro ao enviar o cadastro. Deseja tentar novamente?", mensagem());
	}
}
