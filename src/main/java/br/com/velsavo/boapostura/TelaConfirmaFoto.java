/*
 * Displays the two photos whose URI strings are stored in DadosUsuario and lets the user either go
 * ahead or take them again. The continue button opens TelaProdutoSelecionado, the back button
 * opens TelaCapturarFoto again, and the system back key opens TelaInicial. Each of these paths
 * starts the next activity and then calls finish, so this screen is not left underneath it.
 * Exceptions in these handlers are passed to CustomExHandler rather than propagated.
 */
package br.com.velsavo.boapostura;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;

import br.com.velsavo.boapostura.classes.CustomExHandler;
import br.com.velsavo.boapostura.classes.DadosUsuario;

public class TelaConfirmaFoto extends Activity {
	
	ImageView img1;
	ImageView img2;
	
	
	OnClickListener btnContinuarClick = new OnClickListener() {
		
		public void onClick(View v) {
			try{
				Intent initial = new Intent(getApplicationContext(), TelaProdutoSelecionado.class);
				startActivity(initial);
				finish();
			}
			catch(Exception Ex){
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, Ex);
			}
		}
	}; 
	
	OnClickListener btnVoltarClick = new OnClickListener() {
		
		public void onClick(View v) {
			try{
				// The view references are cleared just before this screen finishes, so nothing
				// shown here uses them afterwards.
				img1 = null;
				img2 = null;
				Intent initial = new Intent(getApplicationContext(), TelaCapturarFoto.class);
				startActivity(initial);
				finish();
			}
			catch(Exception Ex){
				new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, Ex);
			}
		}
	}; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.activity_tela_confirma_foto);
		Button btnContinuar = (Button) findViewById(R.id.btnDadosFotoConfirma);
		btnContinuar.setOnClickListener(btnContinuarClick);
		Button btnVoltar = (Button) findViewById(R.id.btnDadosFotoVolta);
		btnVoltar.setOnClickListener(btnVoltarClick);
		img1 = (ImageView) findViewById(R.id.imgFoto1);
		img2 = (ImageView) findViewById(R.id.imgFoto2);
		// The stored strings are parsed as they are. Uri.parse throws on a null string, and
		// onCreate has no try block, so such an error escapes this method.
		DadosUsuario Usuario = new DadosUsuario(getApplicationContext());
		img1.setImageURI(Uri.parse(Usuario.getFoto1()));
		img2.setImageURI(Uri.parse(Usuario.getFoto2()));		
	}

	@Override
	public void onBackPressed() {
		try{
			Intent initial = new Intent(getApplicationContext(), TelaInicial.class);
			startActivity(initial);
			finish();
		}
		catch(Exception Ex){
			new CustomExHandler(getApplicationContext()).uncaughtExceptionTratada(null, Ex);
		}
	}
	
}
