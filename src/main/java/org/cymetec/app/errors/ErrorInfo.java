package org.cymetec.app.errors;

/**
 * The result of a billing call: the store's response code (0 = OK) and a message that ends with
 * "(response: code:description)", e.g. "(response: 7:Item Already Owned)".
 */
public class ErrorInfo{
	/**
	 * Indexed by response code; any code outside 0 to 8 is described as "Unknown Error".
	 */
	static final String[] descriptions = {"OK", "User Canceled", "Service Unavailable",
			"Billing Unavailable", "Item Unavailable", "Developer Error", "Error",
			"Item Already Owned", "Item Not Owned"};

	int response;
	String message;
	
	public ErrorInfo(int response,String message){
		this.response = response;
		String description = response >= 0 && response < descriptions.length
				? descriptions[response] : "Unknown Error";
		// A null message gives only the bracketed part, e.g. "(response: 1:User Canceled)".
		this.message = (message == null ? "" : message + " ") + "(response: " + response + ":" + description + ")";
	}
	
	public String getMessage(){
		return message;
	}
	
	public boolean isSuccess(){
		return response == 0;
	}
	
	/**
	 * Any non-zero code, negatives included, counts as a failure.
	 */
	public boolean isFailure(){
		return !isSuccess();
	}
	
	public String toString(){
		return "ErrorInfo: " + getMessage();
	}
}
