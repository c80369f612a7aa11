/*
 * Saves two temporary files as the user's photos and opens TelaConfirmaFoto. It checks that each
 * ImageView shows the matching file. Then it checks that confirming leads to
 * TelaProdutoSelecionado, and that going back, on a newly opened screen, leads to
 * TelaCapturarFoto.
 */
package br.com.velsavo.boapostura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;

import br.com.velsavo.boapostura.classes.DadosUsuario;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

public class TelaConfirmaFotoTest extends TesteDeTela {

	/** The picture that the view shows, and the file it came from. */
	private static String foto(TelaConfirmaFoto tela, int id) {
		ImageView imagem = tela.findViewById(id);
		assertNotNull(imagem.getDrawable());
		// ImageView keeps the URI set on it in its private mUri field, which is read here by
		// reflection.
		return ReflectionHelpers.getField(imagem, "mUri").toString();
	}

	@Test
	public void mostraAsDuasFotosEContinuaOuVolta() throws Exception {
		File costas = File.createTempFile("IMG_costas", ".jpg");
		File lado = File.createTempFile("IMG_lado", ".jpg");
		// Each file gets one different byte, so both are non-empty and differ from each other.
		Files.write(costas.toPath(), new byte[] { 1 });
		Files.write(lado.toPath(), new byte[] { 2 });
		DadosUsuario usuario = new DadosUsuario(RuntimeEnvironment.getApplication());
		usuario.setFoto1(costas.getPath());
		usuario.setFoto2(lado.getPath());
		usuario.GravaDados();

		TelaConfirmaFoto tela = abrir(TelaConfirmaFoto.class);
		assertEquals(costas.getPath(), foto(tela, R.id.imgFoto1));
		assertEquals(lado.getPath(), foto(tela, R.id.imgFoto2));

		clicar(tela, R.id.btnDadosFotoConfirma);
		assertEquals(TelaProdutoSelecionado.class.getName(), proximaTela());
		// The back button is tried on a newly opened screen, separate from the one already
		// confirmed.
		clicar(abrir(TelaConfirmaFoto.class), R.id.btnDadosFotoVolta);
		assertEquals(TelaCapturarFoto.class.getName(), proximaTela());
	}
}
