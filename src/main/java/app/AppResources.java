/*
 * Holds the app's shared UI constants: three monospace fonts built once when the class loads, plus
 * user-facing labels and messages kept as mutable public statics. It also provides a blocking HTTP
 * fetch that returns the response body as a string, or a fixed failure marker string instead of
 * throwing.
 */
package app;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Font;

public final class AppResources {

    public static Font fontSmall,fontMediumBold,fontLargeBold;
    public static String backLabel = "Back";
    public static String[] scopeOptions = {"Local","Global","Both"};
    public static String saveLabel   = "Save";
    public static String cancelLabel = "Cancel";
    public static String enterPrompt = "Please Enter";
    public static String noteLabel  = "Note:";
    public static String submitScoreLabel  = "Submit Score";
    public static String enterNameLabel  = "Enter Name";
    public static String nameFieldLabel = "*Name";
    public static String tryLaterMessage     = "Sorry! please try after some time";
    public static String nameRequiredMessage = "Please enter name first";
    public static String scoreSubmittedMessage = "Your Score is Submitted Successfully";
    public static String enterNameMessage    = "Please enter your name ";
    public static String invalidNameMessage  = "Please enter valid name[A-Z][0-9]";


    static {

        // Font sizes: small 8, medium 0, large 16

        Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        Font.getFont(Font.FACE_SYSTEM,Font.STYLE_PLAIN,Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_SMALL);

        // Only the small plain, medium bold and large bold monospace fonts are kept in fields; the
        // device may return the closest font it has for a requested face, style and size.
        fontSmall      = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_SMALL);
        fontMediumBold = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_MEDIUM);
        Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_PLAIN,Font.SIZE_LARGE);
        fontLargeBold  = Font.getFont(Font.FACE_MONOSPACE,Font.STYLE_BOLD,Font.SIZE_LARGE);

    }

    // load Data From Server For Ad'S
    public static String loadDataFromUrl(String url){
        // A null URL, or the literal text "null", is refused before any connection is attempted.
        if(url == null || url.equals("null")){
            return "Nodata";
        }
        try{
            System.out.println(" For Ads getDataFromUrl =  "+url);
            StringBuffer urlContent = new StringBuffer();
            HttpConnection connection = null;
            InputStream httpIn = null;
            int ch;
            long length = 0;
            try{
                // If the connection cannot be opened, "Nodata" is returned at once, with no stack
                // trace printed.
                connection =(HttpConnection)Connector.open(url);
            }catch(Exception e2){
                connection = null;
                return "Nodata";
            }
            try{

                // A failure opening the stream closes the connection before returning, so no
                // connection is left open.
                httpIn = connection.openInputStream();

            }catch (IOException e){
                if (connection != null){
                    connection.close();
                }
                return "Nodata";

            }
            try {
                // getLength returns -1 when the server sends no content length; that case takes
                // the read-to-end branch below.
                length = connection.getLength();

                if (length != -1){
                    // The loop makes exactly length read attempts, and an early -1 only skips the
                    // append. Each byte becomes one char with no charset decoding, so a 3-byte
                    // UTF-8 character yields 3 chars.
                    for(int i=0; i<length; i++){
                        if ((ch = httpIn.read()) != -1){
                            urlContent.append((char) ch);
                        }
                    }
                }else{
                    // With no known length, reading continues until the stream reports end of
                    // data.
                    while((ch =httpIn.read())!= -1){
                        httpIn.available();
                        urlContent.append((char)ch);
                    }
                }
            }catch (Exception e1){
                e1.printStackTrace();
                // If either close here throws an IOException, the outer handler catches it and the
                // result becomes "Nodata *".
                httpIn.close();
                connection.close();
                return "Nodata";
            }

            if (httpIn != null){
                httpIn.close();
            }
            if (connection != null){
                connection.close();
            }
            return urlContent.toString();
        }catch (ConnectionNotFoundException e3){
            e3.printStackTrace();
            return "Nodata";
        }catch (SecurityException e1){
            e1.printStackTrace();
            return "Nodata";
        }catch (IOException e){
            e.printStackTrace();
            // "Nodata *" marks only an IOException that escapes the inner blocks, such as one
            // thrown by close; the other failures return plain "Nodata".
            return "Nodata *";
        }catch (Exception e){
            e.printStackTrace();
            return "Nodata";
        }
    }
}
