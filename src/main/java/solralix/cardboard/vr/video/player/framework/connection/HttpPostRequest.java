/*
 * Sends an HTTP POST on an AsyncTask worker thread to the first URL passed to execute and reports
 * the outcome through an IRequest listener. The body is either the raw UTF-8 string or the
 * URL-encoded fields, so both must be set before execute. With a positive timeout a watchdog
 * thread races the request, and the complete and canceled flags are how the worker, the watchdog
 * and onPostExecute tell one another that an outcome was already reported.
 */
package solralix.cardboard.vr.video.player.framework.connection;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class HttpPostRequest extends AsyncTask<String, String, String> {

	/**
	 * Must be set by the constructor or setListener before execute, since every outcome path calls
	 * it without a null check.
	 */
	private IRequest listener;
	private boolean complete = false;
	/**
	 * Timeout in milliseconds; zero or less starts no watchdog.
	 */
	private int timeout = 0;
	
	private boolean canceled = false;
	private int timeOutCounter = 0;
	
	private String raw = null;
	List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	
	public HttpPostRequest() {}
	
	public HttpPostRequest(IRequest listener) {
		this.listener = listener;
	}
	
	public void setListener(IRequest listener) {
		this.listener = listener;
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	public void addPostField(String index, String value) {
		nameValuePairs.add(new BasicNameValuePair(index, value));
	}
	
	public void setRawBody(String raw) {
		this.raw = raw;
	}

	@Override
	protected String doInBackground(String... uri) {
		
		// Example: with timeout 2500 the counter goes 0, 1000, 2000, each below 2500 and each
		// followed by a one-second sleep. At 3000 the check passes and timeoutEvent fires about
		// three seconds in, so timeouts round up to whole seconds and onTimeout runs on the
		// watchdog thread.
		if ( this.timeout > 0 ) {
			
			Thread timeoutThread = new Thread(new Runnable(){
				public void run() {

					boolean stop = false;
					
					while ( stop == false && HttpPostRequest.this.complete == false ) {
						
						if ( HttpPostRequest.this.timeOutCounter >= HttpPostRequest.this.timeout ) {
							stop = true;
							
							HttpPostRequest.this.timeoutEvent();
						}
						else {
							try{ Thread.sleep(1000); }
							catch(Exception e) { e.printStackTrace(); }
							
							HttpPostRequest.this.timeOutCounter += 1000;
						}
						
					}
					
				}
			});
			timeoutThread.start();
		}
		
		HttpClient httpclient = new DefaultHttpClient();
		HttpResponse response;
		String responseString = null;
		this.complete = false;
		
		try {
			Log.i("myapp", uri[0]);
	        HttpPost httpPost = new HttpPost(uri[0]);

	        // The raw body is sent when set; otherwise the fields added with addPostField go as a
	        // URL-encoded form.
	        if(raw != null) {
				
				try {
					StringEntity se = new StringEntity(this.raw, HTTP.UTF_8);
					httpPost.setEntity(se);
				}
				catch(Exception e) { e.printStackTrace(); }
				
			}
	        else
	        	httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
			
	        response = httpclient.execute(httpPost);
	        StatusLine statusLine = response.getStatusLine();
	        
	        if(statusLine.getStatusCode() == HttpStatus.SC_OK){
	            ByteArrayOutputStream out = new ByteArrayOutputStream();
	            response.getEntity().writeTo(out);
	            out.close();
	            responseString = out.toString();
	            
	        } 
	        else{
	            //Closes the connection.
	            response.getEntity().getContent().close();
	            
	            // A non-200 status becomes an IOException carrying the reason phrase, so it
	            // reaches the listener through onError.
	            throw new IOException(statusLine.getReasonPhrase());
	        }
	        
	    } 
		catch (Exception e) { 
			
			e.printStackTrace();
			
			// Skipped when the timeout already fired; onError runs on the worker thread, and
			// setting canceled keeps onPostExecute silent.
			if ( this.complete == false && this.canceled == false ) {
   				this.listener.onError(e);
   				this.complete = true;
   				this.canceled = true;
   			}
			
			return null;
	    }
	    
		// Setting complete stops the watchdog loop; if a timeout already set canceled, the result
		// is still dropped in onPostExecute.
		this.complete = true;
		
		return responseString;
	}
	
	private void timeoutEvent() {
		
		if ( this.canceled == false ) {
			try {
				this.complete = true;
				this.canceled = true;
				
				this.listener.onTimeout();
			}
			catch(Exception e) { e.printStackTrace(); }
		}
			
	}
	
	@Override
	protected void onPostExecute(String result) {
		super.onPostExecute(result);
		
		// Runs on the UI thread and delivers the body only when no timeout or error was reported
		// first.
		if ( this.complete == true && this.canceled == false )
			this.listener.onRequestComplete(result);
		
	}

}
