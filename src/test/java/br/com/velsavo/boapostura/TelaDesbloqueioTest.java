/*
 * Gets a real activation code by registering through TelaCadastro and reading the administrator's
 * mail. It then checks on TelaDesbloqueio that a blank code and a wrong code are rejected without
 * activating the user. The wrong code is the real one with a digit appended. Finally, the real
 * code must activate the user and lead to TelaInicial.
 */
package br.com.velsavo.boapostura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import br.com.velsavo.boapostura.classes.DadosUsuario;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import servidores.ServidorSmtp;

public class TelaDesbloqueioTest extends TesteDeTela {

	private static boolean ativado() {
		return new DadosUsuario(RuntimeEnvironment.getApplication()).getUsuarioAtivado();
	}

	@Test
	public void ativaComOCodigoEnviadoPorEmail() throws Exception {
		ServidorSmtp smtp = new ServidorSmtp();
		String codigo;
		try {
			codigo = TelaCadastroTest.codigoDeAtivacao(TelaCadastroTest.emailAoAdministrador(smtp));
		} finally {
			// The mail server is stopped as soon as the code is read, since the rest of the test
			// sends no mail.
			smtp.parar();
		}
		proximaTela();
		TelaDesbloqueio tela = abrir(TelaDesbloqueio.class);

		clicar(tela, R.id.btnCadastrar);
		assertEquals("Campo obrigatório.", erro(tela, R.id.edtCodigo));

		digitar(tela, R.id.edtCodigo, codigo + "9");
		clicar(tela, R.id.btnCadastrar);
		assertEquals("Código invalido.", erro(tela, R.id.edtCodigo));
		// A wrong code must leave the user not activated.
		assertFalse(ativado());

		digitar(tela, R.id.edtCodigo, codigo);
		clicar(tela, R.id.btnCadastrar);
		assertTrue(ativado());
		assertEquals(TelaInicial.class.getName(), proximaTela());
	}
}
