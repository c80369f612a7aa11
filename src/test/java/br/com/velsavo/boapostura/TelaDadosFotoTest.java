/*
 * Walks TelaDadosFoto through choosing sleeping postures. An alert appears on opening and again on
 * continuing with nothing ticked. The first ticked box gets the main-posture label and a
 * highlighted image. Unticking the main box clears every box. Continuing with the lateral box
 * ticked stores its name in Paciente.TipPostura and opens TelaCapturarFoto.
 */
package br.com.velsavo.boapostura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CheckBox;

import br.com.velsavo.boapostura.classes.Paciente;

import org.junit.Test;

public class TelaDadosFotoTest extends TesteDeTela {

	private static int fundo(TelaDadosFoto tela, int id) {
		// Backgrounds are compared by the drawable resource they were created from.
		return shadowOf(tela.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private static String novoAlerta() {
		// Reads the current alert's text and dismisses it, so the next check sees only a newly
		// shown alert.
		String alerta = mensagem();
		dialogo().dismiss();
		return alerta;
	}

	@Test
	public void escolheAPosturaPrincipalEContinua() {
		TelaDadosFoto tela = abrir(TelaDadosFoto.class);
		String alerta = "Informe a principal postura que o paciente dorme.";
		assertEquals(alerta, novoAlerta());
		clicar(tela, R.id.btnDadosFoto);
		assertEquals(alerta, novoAlerta());

		// The first ticked posture is the main one; a second one is ticked beside it.
		clicar(tela, R.id.chkCima);
		clicar(tela, R.id.chkBaixo);
		assertEquals(View.VISIBLE, tela.findViewById(R.id.txtPrincipalBCima).getVisibility());
		assertEquals(View.INVISIBLE, tela.findViewById(R.id.txtPrincipalBBaixo).getVisibility());
		assertEquals(R.drawable.dormebcima_sel, fundo(tela, R.id.imgBCima));
		assertEquals(R.drawable.dormebbaixo, fundo(tela, R.id.imgBBaixo));
		// Ticking postures raises no alert.
		assertFalse(dialogo().isShowing());

		// Unticking the main one clears them all.
		clicar(tela, R.id.chkCima);
		assertEquals(alerta, novoAlerta());
		assertFalse(((CheckBox) tela.findViewById(R.id.chkBaixo)).isChecked());
		assertEquals(View.INVISIBLE, tela.findViewById(R.id.txtPrincipalBCima).getVisibility());
		assertEquals(R.drawable.dormebcima, fundo(tela, R.id.imgBCima));

		clicar(tela, R.id.chkLado);
		clicar(tela, R.id.btnDadosFoto);
		assertEquals("Decúbito Lateral", Paciente.TipPostura);
		assertEquals(TelaCapturarFoto.class.getName(), proximaTela());
		// Continuing also finishes this screen, so going back does not return to it.
		assertTrue(tela.isFinishing());
	}
}
