/*
 * Shows a fixed instructions layout, locked to portrait, with no logic of its own.
 */
package br.com.velsavo.boapostura;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

public class TelaInstrUso extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        
        setContentView(R.layout.activity_tela_instr_uso);
    }
}
