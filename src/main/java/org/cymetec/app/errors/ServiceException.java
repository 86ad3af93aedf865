/*
 * Checked exception wrapping an ErrorInfo. Every constructor funnels into the ErrorInfo-and-cause
 * one, which takes the exception message from the ErrorInfo and keeps it for getError.
 */
package org.cymetec.app.errors;

public class ServiceException extends Exception{
	ErrorInfo error;
	
	public ServiceException(ErrorInfo error){
		this(error,null);
	}
	
	public ServiceException(int errCode,String msg) {
		this(new ErrorInfo(errCode, msg));
	}
	
	public ServiceException(ErrorInfo error,Exception cause){
		super(error.getMessage(),cause);
		this.error = error;
	}
	
	public ServiceException(int errCode,String msg,Exception cause){
		this(new ErrorInfo(errCode, msg),cause);
	}
	
	public ErrorInfo getError(){
		return this.error;
	}
}
