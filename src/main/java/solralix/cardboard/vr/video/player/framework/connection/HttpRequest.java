/*
 * Performs an HTTP GET on an AsyncTask worker thread for the first URL passed to execute and
 * reports the body, a timeout or an error to an IRequest listener. An optional watchdog thread
 * counts toward the timeout, and the shared complete and canceled flags keep the paths from
 * reporting after one another.
 */
package solralix.cardboard.vr.video.player.framework.connection;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpRequest extends AsyncTask<String, String, String> {

	private IRequest listener;
	private boolean complete = false;
	private int timeout = 0;
	
	private boolean canceled = false;
	private int timeOutCounter = 0;
	
	public HttpRequest() {}
	
	public HttpRequest(IRequest listener) {
		this.listener = listener;
	}
	
	public void setListener(IRequest listener) {
		this.listener = listener;
	}
	
	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	
	@Override
	protected String doInBackground(String... uri) {
		
		// Example: with timeout 1000 the counter starts at 0, below 1000, so the watchdog sleeps
		// once; at 1000 the check passes and timeoutEvent fires after about one second.
		if ( this.timeout > 0 ) {
			
			Thread timeoutThread = new Thread(new Runnable(){
				public void run() {

					boolean stop = false;
					
					while ( stop == false && HttpRequest.this.complete == false ) {
						
						if ( HttpRequest.this.timeOutCounter >= HttpRequest.this.timeout ) {
							stop = true;
							
							// onTimeout therefore runs on the watchdog thread, not the UI thread.
							HttpRequest.this.timeoutEvent();
						}
						else {
							try{ Thread.sleep(1000); }
							catch(Exception e) { e.printStackTrace(); }
							
							HttpRequest.this.timeOutCounter += 1000;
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
	        response = httpclient.execute(new HttpGet(uri[0]));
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
	            
	            // A non-200 status becomes an IOException with the reason phrase, so the catch
	            // below reports it through onError.
	            throw new IOException(statusLine.getReasonPhrase());
	        }
	        
	    } 
		catch (Exception e) { 
			
			e.printStackTrace();
			
			// Skipped when the timeout already fired; otherwise onError runs on the worker thread,
			// and canceled then blocks onRequestComplete.
			if ( this.complete == false && this.canceled == false ) {
   				this.listener.onError(e);
   				this.complete = true;
   				this.canceled = true;
   			}
			
			return null;
	    }
	    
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
		
		// Runs on the UI thread; a null result after an error or timeout is never delivered,
		// because canceled is set on both paths.
		if ( this.complete == true && this.canceled == false )
			this.listener.onRequestComplete(result);
		
	}

}
