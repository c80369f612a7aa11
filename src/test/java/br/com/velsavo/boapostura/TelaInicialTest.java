/*
 * Starts the activity that the manifest declares as the app's launcher and checks that it is
 * TelaInicial, a tab activity with four tabs. At first the current tab's view holds the new-photo
 * button, tab 0 has the unselected background and tab 1 the selected one. After switching to tab
 * 1, whose view holds the state spinner, the two backgrounds swap.
 */
package br.com.velsavo.boapostura;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TelaInicialTest {

	private static int fundo(TabWidget abas, int i) {
		return shadowOf(abas.getChildTabViewAt(i).getBackground()).getCreatedFromResId();
	}

	@Test
	public void iniciaComQuatroAbasEMarcaAAbaAtual() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// The launch intent comes from the package manager, so the test follows the manifest entry
		// instead of naming the class itself.
		Intent inicio = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> lancador = Class.forName(inicio.getComponent().getClassName()).asSubclass(Activity.class);
		TabActivity tela = (TabActivity) Robolectric.buildActivity(lancador, inicio).setup().get();

		TabWidget abas = tela.getTabWidget();
		assertEquals(TelaInicial.class, tela.getClass());
		assertEquals(4, abas.getTabCount());
		// The current tab is identified by a view that only that tab's layout holds.
		assertNotNull(tela.getTabHost().getCurrentView().findViewById(R.id.btnNovaFoto));
		assertEquals(R.drawable.tab_unselected, fundo(abas, 0));
		assertEquals(R.drawable.tab_selected, fundo(abas, 1));

		tela.getTabHost().setCurrentTab(1);
		assertNotNull(tela.getTabHost().getCurrentView().findViewById(R.id.spnEstado));
		assertEquals(R.drawable.tab_selected, fundo(abas, 0));
		assertEquals(R.drawable.tab_unselected, fundo(abas, 1));
	}
}
