/*
 * Confirms a selected product. Confirm opens TelaDadosPaciente and closes this screen, while help
 * opens TelaContato on top of it. Back asks whether to go back and, on yes, opens TelaInicial and
 * finishes instead of leaving the app. The screen is locked to portrait.
 */
package br.com.velsavo.boapostura;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.velsavo.boapostura.classes.CustomExHandler;

public class TelaProdutoSelecionado extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		setContentView(R.layout.activity_tela_produto_selecionado);
		
		Button btnConfirmar = (Button)findViewById(R.id.btnConfirmar);
		btnConfirmar.setOnClickListener(btnConfirmarClick);
		
		Button btnAjuda = (Button)findViewById(R.id.btnAjuda);
		btnAjuda.setOnClickListener(btnAjudaClick);
	}
	
	View.OnClickListener btnConfirmarClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			try{
			Intent initial = new Intent(getApplicationContext(), TelaDadosPaciente.class);
			startActivity(initial);
			
			// Finishing here takes this screen off the stack, so Back from the patient data screen
			// does not return to it.
			finish();
			}catch(Exception e)
	        {
	           new CustomExHandler(getApplicationContext())
	           .uncaughtExceptionTratada(null,e);
	        }
		}
	};
	
	View.OnClickListener btnAjudaClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			try
			{
				// There is no finish here, so Back from the contact screen returns to this one.
				Intent initial = new Intent(getApplicationContext(), TelaContato.class);
				startActivity(initial);
			}
			catch(Exception e)
	        {
	           new CustomExHandler(getApplicationContext())
	           .uncaughtExceptionTratada(null,e);
	        }
		}
	};
	
	@Override
	public void onBackPressed() {
		try
		{
		  // Only "Sim" has a listener; "Não" just dismisses the dialog.
		  new AlertDialog.Builder(this).setMessage("Deseja realmente voltar?")
					.setPositiveButton("Sim",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									
									// Opens TelaInicial again instead of sending the user home,
									// then closes this screen.
									Intent initial = new Intent(getApplicationContext(), TelaInicial.class);
									startActivity(initial);
									
									finish();
								}
							}).setNegativeButton("Não", null).show();
		}
        catch(Exception e)
        {
        	new CustomExHandler(getApplicationContext())
            .uncaughtExceptionTratada(null,e);
        }
	}
}
