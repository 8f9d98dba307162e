/*
 * Appends the closing header and request tags to the payload, sends it with the command through
 * Igicu.kohereza, and returns the reply text, or null when any exception is thrown.
 */
package toshiba.comm;

import HTTP_URL.Igicu;

public class commISHYIGA {

    
    
    public static String KoherezaKuIgicu( String CMD,String valueToSend)
    {
         try {
             
             valueToSend=valueToSend+"</header></request>";
             System.out.println("+++++++++++++++++++++++"+valueToSend);
             String response=Igicu.kohereza(CMD, "", valueToSend);
             
              
             return response;
             
         } catch (Exception ex) {
             System.err.println(" KoherezaKuIgicu "+ex); 
             return null;
         }
    }
    
    
}
