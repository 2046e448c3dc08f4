/*
 * Registers a device token with a server on a background thread. The caller passes the token as
 * the first argument. It is posted with the app id as a form-encoded body to Globals.url_gcm, and
 * the reply is read as ISO-8859-1 text and parsed as JSON. A true "status" sets the shared "token"
 * preference through Globals. Any failure is only logged and leaves the preference as it was, and
 * nothing runs afterwards on the main thread.
 */
package talsavel.wordfinder.technology.SplashExit.GCM;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import talsavel.wordfinder.technology.R;
import talsavel.wordfinder.technology.SplashExit.Global.Globals;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class SendAppToken extends AsyncTask<String, Void, Void> {
    Context context;

    public SendAppToken(Context c) {
        context = c;
    }

    int statusCode;
    JSONObject jsonObject;
    InputStream is = null;



    @Override
    protected Void doInBackground(String... args) {
        // This line is outside the try, so an empty argument array throws here and ends the task.
        Log.i("Token", args[0]);

        HttpResponse response = null;
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(Globals.url_gcm);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("app_id", Globals.APP_ID));
            nameValuePairs.add(new BasicNameValuePair("device_token", args[0]));



            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            response = httpclient.execute(httppost);


            statusCode = response.getStatusLine().getStatusCode();
            //Checking response
            if (response != null) {

                //Getting the response body.

                try {
                    is = response.getEntity().getContent();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(
                            is, "iso-8859-1"), 8);

                    StringBuilder sb = new StringBuilder();

                    String line = null;
                    // Lines are joined with no separator, so the JSON is parsed from the body with
                    // its line breaks removed.
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                        System.out.println(sb);
                    }

                    is.close();
                    jsonObject = new JSONObject(sb.toString());
                    Log.e("token: ", " " + jsonObject);
                    if(jsonObject != null){
                        // getBoolean throws if "status" is missing or not a boolean. The catch
                        // logs that, and the preference stays unchanged.
                        if(jsonObject.getBoolean("status")){
                            Globals.setPrefBoolean(context,"token",true);
                        }
                    }
                } catch (Exception e) {
                    Log.e("Fail bg2", e.toString());
                }
            }

        } catch (Exception e) {
            Log.e("Fail bg1", e.toString());
        }
        // Runs after both success and a caught failure, releasing the client's connections each
        // time.
        httpclient.getConnectionManager().shutdown();

        return null;
    }

    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);


    }
}
