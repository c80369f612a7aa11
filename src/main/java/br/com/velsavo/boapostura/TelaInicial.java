/*
 * Builds the main screen as four tabs that host the photo, registration, history and manual
 * activities. Each tab shows only an icon. Backgrounds are swapped by hand: every tab gets
 * tab_selected and the current tab gets tab_unselected, once at startup and again on every tab
 * change. The screen is locked to portrait.
 */
package br.com.velsavo.boapostura;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.TabHost;
import android.widget.TabWidget;

public class TelaInicial extends TabActivity {
    
	TabWidget tabs;

	@SuppressLint("NewApi")@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        setContentView(R.layout.activity_tela_inicial);
        
        TabHost tabHost = this.getTabHost();
        
        // Aba 1
        TabHost.TabSpec aba1spec = tabHost.newTabSpec("Aba 1");
        // Turns off the strip drawn under the tab row; the same call is repeated for each tab.
        tabHost.getTabWidget().setStripEnabled(false);
		// The empty label leaves only the drawable as the tab's indicator.
		aba1spec.setIndicator("", getResources().getDrawable(R.drawable.tab_tirar_foto));
        
        Intent tirarFotoIntent = new Intent(this, TelaTirarFoto.class);
        // Because the content is an Intent, TabActivity runs TelaTirarFoto inside this tab.
        aba1spec.setContent(tirarFotoIntent);
        
        // Aba 2
        TabHost.TabSpec aba2spec = tabHost.newTabSpec("Aba 2");
        tabHost.getTabWidget().setStripEnabled(false);
		aba2spec.setIndicator("", getResources().getDrawable(R.drawable.tab_cadastro));
        
        Intent cadastroIntent = new Intent(this, TelaCadastro.class);
        aba2spec.setContent(cadastroIntent);
        
        // Aba 3
        TabHost.TabSpec aba3spec = tabHost.newTabSpec("Aba 3");
        tabHost.getTabWidget().setStripEnabled(false);
		aba3spec.setIndicator("", getResources().getDrawable(R.drawable.tab_historio_compras));
        
        Intent historicoIntent = new Intent(this, TelaHistorico.class);
        aba3spec.setContent(historicoIntent);
        
        // Aba 4
        TabHost.TabSpec aba4spec = tabHost.newTabSpec("Aba 4");
        tabHost.getTabWidget().setStripEnabled(false);
		aba4spec.setIndicator("", getResources().getDrawable(R.drawable.tab_manual));
        
        Intent manualIntent = new Intent(this, TelaManual.class);
        aba4spec.setContent(manualIntent);
        
        // The order of addTab sets the indexes: 0 photo, 1 registration, 2 history, 3 manual. The
        // "Aba n" strings are only tab ids.
        tabHost.addTab(aba1spec);
        tabHost.addTab(aba2spec);
        tabHost.addTab(aba3spec);
        tabHost.addTab(aba4spec);
        
        // The loop runs to the child count, so a new tab needs no change to this loop.
        for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
            tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_selected);
        }
        
        // After the adds, tab 0 is current, so getCurrentTab returns 0 and tab 0 gets the
        // tab_unselected background.
        tabHost.getTabWidget().setCurrentTab(0);
        tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_unselected);
        
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Runs after the switch, so getCurrentTab already gives the new index. Every tab
                // is reset first, and the new current tab then gets tab_unselected.
                for (int i = 0; i < tabHost.getTabWidget().getChildCount(); i++) {
                    tabHost.getTabWidget().getChildAt(i).setBackgroundResource(R.drawable.tab_selected);
                }
                tabHost.getTabWidget().getChildAt(tabHost.getCurrentTab()).setBackgroundResource(R.drawable.tab_unselected);
            }
        });
    }
}
