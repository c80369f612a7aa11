/*
 * Checks that a caught error reaches the error server. With a registered user and TelaTirarFoto
 * open, the test passes an exception to CustomExHandler, runs pending main-looper work, and reads
 * the first report from the local HTTP server. That report must carry the user, the stack trace
 * text and the system name.
 */
package br.com.velsavo.boapostura;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import br.com.velsavo.boapostura.classes.CustomExHandler;

import java.util.Map;

import org.junit.Test;

import servidores.ServidorHttp;

public class ErroServidorTest extends TesteDeTela {

	@Test
	public void erroTratadoVaiAoServidorDeErros() throws Exception {
		usuarioCadastrado();
		TelaTirarFoto tela = abrir(TelaTirarFoto.class);
		ServidorHttp servidor = new ServidorHttp();
		try {
			new CustomExHandler(tela).uncaughtExceptionTratada(null, new IllegalStateException("falha de teste"));
			// Idling the main looper lets the queued send finish before the server's list is read.
			shadowOf(getMainLooper()).idle();

			Map<String, String> erro = servidor.erros.get(0);
			assertEquals("fisio@clinica.example", erro.get("Usuario"));
			assertTrue(erro.get("Erro").startsWith("java.lang.IllegalStateException: falha de teste"));
			// The trace must include this test's own frame, because the exception is created right
			// here.
			assertTrue(erro.get("Erro").contains("at br.com.velsavo.boapostura.ErroServidorTest"));
			assertEquals("Boa Postura", erro.get("Sistema"));
		} finally {
			servidor.parar();
		}
	}
}
