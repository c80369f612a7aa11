/*
 * Tests TelaDadosPaciente against a local HTTP server that is started and stopped around each
 * test. enviar sets the posture and photo numbers in Paciente's static fields, fills name, email
 * and confirmation, and presses send. The tests then read the referral fields the server received.
 * They cover a successful send that returns to TelaInicial, a mismatched confirmation, a referral
 * refused because no user is registered, and how posture and photos choose the product codes.
 */
package br.com.velsavo.boapostura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import br.com.velsavo.boapostura.classes.Paciente;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import servidores.ServidorHttp;

public class TelaDadosPacienteTest extends TesteDeTela {

	private ServidorHttp servidor;

	@Before
	public void iniciarServidor() throws Exception {
		servidor = new ServidorHttp();
	}

	@After
	public void pararServidor() {
		servidor.parar();
	}

	private TelaDadosPaciente enviar(String postura, int fotoCosta, int fotoLado, String email, String confirmacao) {
		// These fields are static, so each call overwrites whatever the previous call or test left
		// there.
		Paciente.TipPostura = postura;
		Paciente.TipFotoCosta = fotoCosta;
		Paciente.TipFotoLado = fotoLado;
		TelaDadosPaciente tela = abrir(TelaDadosPaciente.class);
		digitar(tela, R.id.edtNome, "Maria da Silva");
		digitar(tela, R.id.edtEmail, email);
		digitar(tela, R.id.edtConfirmEmail, confirmacao);
		clicar(tela, R.id.btnEnviar);
		return tela;
	}

	@Test
	public void enviaAIndicacaoEVoltaAoInicio() {
		usuarioCadastrado();
		enviar("Decúbito Dorsal", 2, 6, "maria@paciente.example", "maria@paciente.example");

		Map<String, String> indicacao = servidor.referencias.get(0);
		assertEquals("12345-F678", indicacao.get("parceiro_cod"));
		// Dorsal posture with back photo 2 and side photo 6 yields two product codes.
		assertEquals("TRL0501", indicacao.get("produto_cod1"));
		assertEquals("TRL0502", indicacao.get("produto_cod2"));
		assertEquals("Maria da Silva", indicacao.get("cliente_nome"));
		assertEquals("maria@paciente.example", indicacao.get("cliente_email"));
		assertEquals("Email enviado com sucesso.", mensagem());
		// Confirming the success alert is what leads back to TelaInicial.
		responder(AlertDialog.BUTTON_POSITIVE);
		assertEquals(TelaInicial.class.getName(), proximaTela());
	}

	@Test
	public void confirmacaoDiferenteNaoEnvia() {
		usuarioCadastrado();
		TelaDadosPaciente tela = enviar("Decúbito Ventral", 1, 1, "maria@paciente.example", "mara@paciente.example");

		assertEquals("Campos e-mail e confirmação de e-mail devem ser iguais.", erro(tela, R.id.edtConfirmEmail));
		assertTrue(servidor.referencias.isEmpty());
		// No dialog appears, because the mismatch stops the screen before any request is made.
		assertNull(dialogo());
	}

	@Test
	public void servidorRecusaEOfereceTentarDeNovo() {
		// No registered user: the referral goes without a partner code and the server refuses it.
		enviar("Decúbito Ventral", 1, 1, "maria@paciente.example", "maria@paciente.example");

		assertTrue(servidor.referencias.isEmpty());
		assertEquals("Erro ao enviar o email. Deseja tentar novamente?", mensagem());
	}

	@Test
	public void escolheOTravesseiroPelaPosturaEPelaFoto() {
		usuarioCadastrado();
		// The photos stay the same (3 and 4) for all three calls, so only the posture changes
		// which product is chosen.
		enviar("Decúbito Ventral", 3, 4, "maria@paciente.example", "maria@paciente.example");
		enviar("Decúbito Dorsal", 3, 4, "maria@paciente.example", "maria@paciente.example");
		enviar("Decúbito Lateral", 3, 4, "maria@paciente.example", "maria@paciente.example");

		assertEquals("TRL0501", servidor.referencias.get(0).get("produto_cod1"));
		// The ventral referral carries a first product code and no second one.
		assertNull(servidor.referencias.get(0).get("produto_cod2"));
		assertEquals("TRL0504", servidor.referencias.get(1).get("produto_cod1"));
		assertEquals("TRL0503", servidor.referencias.get(2).get("produto_cod1"));
	}
}
