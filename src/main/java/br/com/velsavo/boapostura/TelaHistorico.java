/*
 * Shows a history page from a web portal in a WebView, with back, forward and reload buttons.
 * chamaPagina shows a blocking spinner, configures the WebView, builds the query from DadosUsuario
 * fields and loads the page. Its WebViewClient keeps every link inside the view and hides the
 * spinner when a page finishes. Reload clears the history and runs chamaPagina again, and Back
 * asks before leaving to the home screen.
 */
package br.com.velsavo.boapostura;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import br.com.velsavo.boapostura.classes.CustomExHandler;
import br.com.velsavo.boapostura.classes.DadosUsuario;

import java.net.URLEncoder;

public class TelaHistorico extends Activity {

	/**
	 * Assigned in chamaPagina and then read by the button listeners; onCreate calls chamaPagina
	 * before any click can arrive.
	 */
	private WebView webView; 
	/**
	 * Replaced on every chamaPagina call, so the WebViewClient always dismisses the dialog from
	 * the latest load.
	 */
	private ProgressDialog progressBar;
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tela_historico);	
		
		Button btnAvancar = (Button)findViewById(R.id.btnAvancarHistorico);
		btnAvancar.setOnClickListener(onClickAvancar);
		
		Button btnVoltar = (Button)findViewById(R.id.btnVoltarHistorico);
		btnVoltar.setOnClickListener(onClickVoltar);
		
		Button btnAtualizar = (Button)findViewById(R.id.btnAtualizarHistorico);
		btnAtualizar.setOnClickListener(onClickAtualizar);
		
		chamaPagina();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void chamaPagina()
	{
		try
		{
		  // Each load builds and shows its own dialog.
		  progressBar = new ProgressDialog(this);
		  progressBar.setMessage("Carregando..");
		  // Together with setCanceledOnTouchOutside below, neither back nor a tap closes the
		  // spinner; only onPageFinished does.
		  progressBar.setCancelable(false);
		  
		  progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		  progressBar.setProgress(0);
		  progressBar.setMax(100);
		  
		  progressBar.setCanceledOnTouchOutside(false);
	      progressBar.show();
		  
		  webView = (WebView) findViewById(R.id.webViewHistorico);
		  WebSettings webSettings = webView.getSettings();
	      webSettings.setLoadsImagesAutomatically(true);
	      webSettings.setJavaScriptEnabled(true);
	      webSettings.setBuiltInZoomControls(true);
	      webSettings.setJavaScriptEnabled(true);
	      webSettings.setAppCacheEnabled(false);
	      
	      // Set again on every reload, replacing the previous client.
	      webView.setWebViewClient(new WebViewClient () {
	    	  @Override
              public boolean shouldOverrideUrlLoading(WebView view, String url) {
                  //faz com que a URL não abra em outro browser.
                  view.loadUrl(url);
                  // Returning true after loadUrl keeps the link inside this WebView instead of
                  // handing it to another app.
                  return true;
              }
			  
			  @Override
			  public void onPageFinished(WebView view, String url) 
			  { 
			    // onPageFinished fires for later navigations too, such as links and back or
			    // forward, so the check only dismisses a dialog that is still showing.
			    if (progressBar.isShowing()) 
				    progressBar.dismiss();  
			  }
	      });
	      
	      DadosUsuario usuario = new DadosUsuario(getApplicationContext());
	      
	      // Both values are UTF-8 URL-encoded. usuario is trimmed crefito plus trimmed crm, and
	      // hash is email followed by that same pair. Example: crefito " 12 ", crm "AB" and email
	      // "a@b" give usuario=12AB&hash=a%40b12AB.
	      String url = "usuario="+URLEncoder.encode(usuario.getCrefito().trim() + usuario.getCrm().trim(), "UTF-8") + "&hash=" + URLEncoder.encode(usuario.getEmail() + usuario.getCrefito().trim() + usuario.getCrm().trim(), "UTF-8");
	      
	      webView.loadUrl("https://portal.example/app/historico?"+url);
	    }
	    catch(Exception ex)
	    {
		  // Failures here, including the checked encoding exception from URLEncoder, are only
		  // printed and are not passed to CustomExHandler.
		  ex.printStackTrace();
	    }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	View.OnClickListener onClickVoltar = new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
			try
			{
				// With no earlier page the click does nothing.
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
			catch(Exception e)
			{
				new CustomExHandler(getApplicationContext())
		          .uncaughtExceptionTratada(null,e);
			}
		}
	};
	
	View.OnClickListener onClickAvancar = new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {

			try
			{
				// Moves only if a later page is in the history.
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
			catch(Exception e)
			{
				new CustomExHandler(getApplicationContext())
		          .uncaughtExceptionTratada(null,e);
			}
		}
	};
	
	View.OnClickListener onClickAtualizar = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			try
			{
                // Drops the back and forward entries, then chamaPagina shows a new spinner and
                // loads the start page again.
                webView.clearHistory();
				
				chamaPagina();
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
									// front, and finish then removes this tab's activity.
									Intent intent = new Intent(Intent.ACTION_MAIN);
									intent.addCategory(Intent.CATEGORY_HOME);				
								    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								    startActivity(intent);
									TelaHistorico.this.finish();	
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
