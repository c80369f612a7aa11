/*
 * Entry screen of the photo tab. The new-photo button opens TelaDadosFoto and finishes this
 * activity. Help and the contact text open TelaContato on top of this screen, and the instructions
 * text opens TelaInstrUso. Back asks before sending the user to the home screen.
 */
package br.com.velsavo.boapostura;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import br.com.velsavo.boapostura.classes.CustomExHandler;

public class TelaTirarFoto extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_tela_tirar_foto);
		
		try
		{
		    // Listener binding is wrapped so that a failure, such as a missing view, goes to
		    // CustomExHandler instead of crashing onCreate.
		    Button btnNovafoto = (Button)findViewById(R.id.btnNovaFoto);
		    btnNovafoto.setOnClickListener(btnNovaFotoClick);
		    
		    Button btnAjuda = (Button)findViewById(R.id.btnAjuda);
		    btnAjuda.setOnClickListener(btnAjudaClick);
		    
		    // These are plain views rather than buttons; any View can take a click listener.
		    findViewById(R.id.txtContato).setOnClickListener(txtContatoClick);
		    findViewById(R.id.txtInstrUso).setOnClickListener(txtInstrUsoClick);
		}
		catch(Exception e)
        {
           // Here the handler gets the activity as context, while the click handlers pass the
           // application context.
           new CustomExHandler(this)
            .uncaughtExceptionTratada(null,e);
        }
	}
	
	View.OnClickListener btnNovaFotoClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			try{
			Intent initial = new Intent(getApplicationContext(), TelaDadosFoto.class);
			startActivity(initial);
			
			// Finishing removes this screen, so Back from TelaDadosFoto does not return to it.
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
				// There is no finish, so Back from the contact screen returns here.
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
	
	View.OnClickListener txtContatoClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try
			{
				// Same target as the help button, giving two ways to reach TelaContato.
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
	
	View.OnClickListener txtInstrUsoClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try
			{
				// Opens the instructions on top of this screen without finishing it.
				Intent initial = new Intent(getApplicationContext(), TelaInstrUso.class);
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
		  new AlertDialog.Builder(this).setMessage("Deseja sair da aplicação?")
					.setPositiveButton("Sim",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// A HOME intent with NEW_TASK brings the launcher to the
									// front, and finish then removes this activity.
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);				
								    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								    startActivity(intent);
									TelaTirarFoto.this.finish();	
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
