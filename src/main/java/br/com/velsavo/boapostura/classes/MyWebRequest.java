/*
 * Sends a GET request on a background thread while a spinner dialog blocks the screen, then
 * reports the outcome in an alert. onPreExecute shows the dialog, and doInBackground returns true
 * only for HTTP 200. onPostExecute dismisses the dialog, then either closes the current screen and
 * opens the next one or offers a retry. The context must be an Activity, since the success and
 * decline paths cast it to finish the screen.
 */
package br.com.velsavo.boapostura.classes;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

public class MyWebRequest  extends AsyncTask<String, Integer, Boolean> {

	private String _url = "";
	private ProgressDialog progressBar;
	private String _urlParameters;
	AlertDialog _alertD;
	private Context _ctx;
	private Intent _intentNextTela;
	
	
	public MyWebRequest(Context context, Intent intentNextTela, String url, String urlParameters)
	{
		_ctx = context;
		_intentNextTela = intentNextTela;
		_url = url;
		_urlParameters = urlParameters;
	}
	 
	 /**
	  * The execute arguments are ignored; the URL and parameters come from the constructor fields.
	  */
	 @Override
	 protected Boolean doInBackground(String... params) {
		 try
		 {
			// Blank or whitespace-only parameters send the bare URL. Otherwise the trimmed
			// parameters are appended after "?", so "a=1 " becomes url?a=1. A null parameter
			// string throws here and ends as false.
			String param = _urlParameters.trim().isEmpty() ? "" : "?" + _urlParameters.trim();			
	 		URL obj = new URL(_url + param);
	 		HttpURLConnection con = (HttpURLConnection) obj.openConnection(); 
	 		con.setUseCaches(false);    
	 		con.setRequestMethod("GET");
	 		try {
	 			return con.getResponseCode() == HttpURLConnection.HTTP_OK;   
	 		} finally {
	 			con.disconnect();
	 		}
		 }
		 catch(Exception ex)
		 {
			 return false;
		 }
	 } 

    @Override
    protected void onPostExecute(Boolean result) {
        try {
        	// progressBar is created in onPreExecute, which AsyncTask runs before this method.
        	progressBar.dismiss();
        
        	if (result)
            {
            	new AlertDialog.Builder(_ctx)
   		    	.setMessage("Email enviado com sucesso.")
   		    	.setCancelable(false)
   		    	.setPositiveButton("OK",
   		    		new DialogInterface.OnClickListener() {
   		    	 
   		    			@Override
   		    			public void onClick(DialogInterface dialog, int which) {
   		    				((Activity)_ctx).finish();
   		    				// The next screen is optional; with a null intent, the success dialog
   		    				// only closes the current Activity.
   		    				if (_intentNextTela != null)
   		    				{
   		    					_ctx.startActivity(_intentNextTela);	 
   		    				}
   		    			}
   		    	}).show();
            }
        	else
        	{
        		new AlertDialog.Builder(_ctx)
                .setMessage("Erro ao enviar o email. Deseja tentar novamente?")
                .setPositiveButton("Sim", dialogClickListener)
                .setNegativeButton("Não", dialogClickListener).show();
        	}
		} 
        catch (Exception e) 
        {
			e.printStackTrace();
		}
    }

    @Override
    protected void onPreExecute() {
        progressBar = new ProgressDialog(_ctx);
        progressBar.setCancelable(false);
        progressBar.setMessage("Enviando email...");
        progressBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressBar.setCanceledOnTouchOutside(false);
        progressBar.show();
    }
    
    DialogInterface.OnClickListener  dialogClickListener = new DialogInterface.OnClickListener() {
       @Override
       public void onClick(DialogInterface dialog, int which) {
           switch (which) {
           case DialogInterface.BUTTON_POSITIVE:
           	try
           	{
   	        	// A new instance is built because an AsyncTask can run only once. It reuses the
   	        	// same context, URL, parameters and next-screen intent.
   	        	new MyWebRequest(_ctx, _intentNextTela, _url, _urlParameters).execute();
   			} 
           	catch (Exception e) 
               {
   				e.printStackTrace();
   			}
               break;

           case DialogInterface.BUTTON_NEGATIVE:
           	((Activity)_ctx).finish();
               break;
           }
       }
   };
    
}
