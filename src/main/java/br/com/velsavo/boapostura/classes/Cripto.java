/*
 * Turns a string into decimal digits, three per character. Each character is found in sTab, and
 * the sTab1 character at the same index is scored with Character.getNumericValue plus an offset,
 * zero-padded to three digits. Characters go in blocks of eight: positions 1 to 4 add 29 and
 * positions 5 to 8 add 17. Empty input gives an empty result, and any exception, such as from a
 * null input, is rethrown as a plain Exception with a prefixed message.
 */
package br.com.velsavo.boapostura.classes;

public class Cripto {

    /**
     * Only the position of a match in sTab matters; that position indexes sTab1.
     */
    static String sTab   =  " ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz1234567890!@#$%^&*()_-+={[}]:;,<.>?/\\|'ãÃàÀáÁäÄèÈéÉëËìÌíÍïÏõÕòÒóÓöÖùÙúÚüÜçÇâÂêÊîÎôÔûÛ" ;
    static String sTab1  =  "a\u00ca'b\u00ee\\|\u00d5\u00e8c\u00c4,Z\u00c2d.\u00d4Y\u00f9e\u00f4/\u00cdX\u00e0f<Wg\u00f6>Vh?Ui:T\u00e1j;\u00ccS\u00f2k\u00ed{\u00e4Rl[\u00d2Qm}P]\u00fcO+N=\u00f3M\u00db_L\u00e3-\u00daK)O\u00ebJ(\u00cf\u00ea9I*8\u00c3\u00c9\u00fan\u00c7H\u00ce&\u00fb7\u00efoG^p\u00e26 \u00d9Fq%5r\u00d6E\u00e9\u00c0$\u00e7\u00d3s4Dt#\u00cb3uC@\u00c8\u00f5v2\u00c1Bwx!1y\u00dcAz\u00ec";
      
public static String CocSen(String sSenha) throws Exception 
    {        
      //Codifica a senha
    String sSen="";
        try 
        {
            
            int iTramStr, iCtr, bCtr;
            String sCar=null;
            int iCol;
            char cCar;
            String sCod;
            String teste;
    
            iTramStr=sSenha.length();
            
            // The inner loops stop at the trimmed length, so characters past it, such as trailing
            // spaces, produce no digits.
            for (iCtr=0; iCtr<iTramStr; iCtr+=8)
                {
                for (bCtr=iCtr+1; bCtr<=iCtr+4 && bCtr <= sSenha.trim().length(); bCtr++)
                        {
                        sCar=sSenha.substring((bCtr-1),((bCtr-1))+1);
                        // The search stops before the last sTab entry. With no match, iCol ends at
                        // sTab.length()-1, and that index of sTab1 is used.
                        for (iCol=0; iCol< (sTab.length()-1); iCol++)
                                {
                                teste=sTab.substring(iCol,(iCol)+1);
                                if (teste.equals(sCar))
                                        break;
                                }
                          cCar=sTab1.substring(iCol,(iCol)+1).charAt(0);
                                // A selected letter 'a' or 'A' gives 10, and 10+29 = 39 becomes
                                // "039". A character with no numeric value gives -1, and 28
                                // becomes "028".
                                iCol=Character.getNumericValue(cCar);
                                iCol+=29;
                                sCod=Integer.toString(iCol);
                                while (sCod.length()<3)
                                {
                                     sCod="0"+sCod;
                                }
                                sSen+=sCod;
                          }
                           
                for (bCtr=iCtr+5; bCtr<=iCtr+8 && bCtr <= sSenha.trim().length(); bCtr++)
                      {
                     sCar=sSenha.substring((bCtr-1),((bCtr-1))+1);
                     for ( iCol=0; iCol < (sTab.length()-1); iCol++)
                                {
                                teste=sTab.substring(iCol,(iCol)+1);
                                if (teste.equals(sCar))
                                        break;
                                }
                     cCar=sTab1.substring(iCol,(iCol)+1).charAt(0);
                       iCol=Character.getNumericValue(cCar);
                       // Same scoring with offset 17: a value of 10 gives "027", and -1 gives
                       // "016".
                       iCol+=17;
                       sCod=Integer.toString(iCol);
                           while (sCod.length()<3)                           
                           {
                              sCod="0"+sCod;
                           }
                           sSen+=sCod;
                        }
                    }                            
         } catch (Exception ex) {
                throw new Exception("Ocorreu o seguinte erro na codificação: " + ex.getMessage());
        }     
        return (sSen);
  }
}
