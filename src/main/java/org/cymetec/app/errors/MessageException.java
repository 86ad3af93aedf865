/*
 * Checked exception that carries an optional message and nothing else.
 */
package org.cymetec.app.errors;

public class MessageException extends Exception{
	public MessageException(){
		
	}
	
	public MessageException(String msg){
		super(msg);
	}
}
