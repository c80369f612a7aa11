/*
 * Shows a message as an EditText's error popup, after wrapping it in a font tag and parsing it as
 * HTML.
 */
package br.com.velsavo.boapostura.classes;

import android.text.Html;
import android.widget.EditText;

public final class ValidaMsg {
	
	//converte string em html
	public final void SetaMsg(EditText campo, String mensagem)
	{	
		campo.setError(Html.fromHtml("<font color='000000'>" + mensagem + "</font>"));
    }

}
