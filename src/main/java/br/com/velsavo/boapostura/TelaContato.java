/*
 * Shows a remote manual page in an embedded WebView that has its own back and forward buttons.
 * onCreate wires the buttons and then calls chamaPagina. That method opens a spinner the user
 * cannot cancel and configures the WebView. It installs a client that keeps every link inside the
 * view and closes the spinner when a page finishes, then loads a URL whose query is built from the
 * stored user data. Failures in onCreate are swallowed, and failures in chamaPagina are only
 * printed.
 */
package br.com.velsavo.boapostura;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import br.com.velsavo.boapostura.classes.CustomExHandler;
import br.com.velsavo.boapostura.classes.DadosUsuario;

import java.net.URLEncoder;

public class TelaContato extends Activity {
	
	/**
	 * Assigned in chamaPagina, which onCreate calls before any button tap can reach the listeners
	 * below.
	 */
	WebView webView1;
	private ProgressDialog progressBar;
	
	OnClickListener onClickVoltar = new OnClickListener() {
		public void onClick(View v) {
			try {
				// Back and forward are guarded by canGoBack and canGoForward, so at either end of
				// the history a tap does nothing.
				if (webView1.canGoBack())
					webView1.goBack();
			} catch (Exception Ex) {
				new CustomExHandler(getApplicationContext())
						.uncaughtExceptionTratada(null, Ex);
			}
		}
	};

	OnClickListener onClickAvancar = new OnClickListener() {
		public void onClick(View v) {
			try {
				if (webView1.canGoForward())
					webView1.goForward();
			} catch (Exception Ex) {
				new CustomExHandler(getApplicationContext())
						.uncaughtExceptionTratada(null, Ex);
			}
		}
	};
	
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			setContentView(R.layout.activity_tela_contato);
			Button btnAvancar = (Button) findViewById(R.id.btnAvancar);
			btnAvancar.setOnClickListener(onClickAvancar);
			Button btnVoltar = (Button) findViewById(R.id.btnVoltar);
			btnVoltar.setOnClickListener(onClickVoltar);
			chamaPagina();

		} catch (Exception e) {
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	public void chamaPagina() {
		try {
			// Because the dialog cannot be cancelled by touch or by the back key, it covers the
			// screen until onPageFinished dismisses it.
			progressBar = new ProgressDialog(this);
			progressBar.setMessage("Carregando..");
			progressBar.setCancelable(false);
			progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressBar.setProgress(0);
			progressBar.setMax(100);
			progressBar.setCanceledOnTouchOutside(false);
			progressBar.show();
			
			webView1 = (WebView) findViewById(R.id.wbManual);

			WebSettings webSettings = webView1.getSettings();
			webSettings.setLoadsImagesAutomatically(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			webSettings.setJavaScriptEnabled(true);
			webSettings.setAppCacheEnabled(false);

			webView1.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
					
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					// onPageFinished runs for every page, including later link navigation, so the
					// isShowing check keeps a dismissed dialog from being dismissed again.
					if (progressBar.isShowing()) {
						progressBar.dismiss();
					}
				}
			});
			
			DadosUsuario Usuario = new DadosUsuario(getApplicationContext());
			
			// Each value is URL-encoded on its own with UTF-8. parceiro_cod joins the two
			// identifiers with no separator, with only the getCrm value trimmed, and hash repeats
			// that pair followed by the e-mail.
			webView1.loadUrl("https://app-server.example/app/manual?parceiro_cod="
					+ URLEncoder.encode(Usuario.getCrefito(),"UTF-8")
					+ URLEncoder.encode(Usuario.getCrm().trim(),"UTF-8")
					+ "&hash="
					+ URLEncoder.encode(Usuario.getCrefito(),"UTF-8")
					+ URLEncoder.encode(Usuario.getCrm().trim(),"UTF-8")
					+ URLEncoder.encode(Usuario.getEmail(),"UTF-8"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
}
