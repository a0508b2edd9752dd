package com.dortavex.game;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import unnamed.FieldTokenizer;

/**
 * A MIDlet that splits a fixed pipe-delimited record into four form fields when OK is pressed and
 * empties them on Clear.
 */
public class StringTok extends MIDlet  
	implements CommandListener{
	// UI Elements  
	private Command okCommand;   
	private Command exitCommand;   
	private Command clearCommand;  
	// The string we want to tokenize  
	private String sampleData = "100|Jane Doe (janed)|23|12, Sample Street, Exampleland";  
	// Our UI Form   
	private Form form;  
	// Our Display object  
	private Display display;  
	// Fields for display the parsed string.  

	private TextField idField, nameField,ageField, addressField;  


	public StringTok() {    
		// Create UI Elements    
		okCommand= new Command("OK",Command.OK,0);    
		exitCommand = new Command("Exit",Command.EXIT,1);    
		clearCommand = new Command("Clear",Command.SCREEN,2);    
		form = new Form("StringTokenizer test"); 

		// Create the form fields and add them to the form.    
		idField = new TextField("ID","",5,TextField.NUMERIC); 
		// The ID and Age fields are NUMERIC with a size of 5, so a token with non-digit characters
		// or more than five characters cannot be placed in them.
		nameField = new TextField("Name","",64,TextField.ANY);    
		ageField = new TextField("Age","",5,TextField.NUMERIC);
		// Address allows 200 characters; the sample address token is well under that.
		addressField = new TextField("Address","",200,TextField.ANY);   
		form.append(idField);    
		form.append(nameField); 
		form.append(ageField);    
		form.append(addressField);   
		// add buttons    
		form.addCommand(okCommand);    
		form.addCommand(exitCommand);   
		form.addCommand(clearCommand);    
		// make the current class the commandListener
		// see commandAction  
		form.setCommandListener(this);  
	}  
	// Called when we're ready to begin running   
	public void startApp(){    
		// Get the device's display context    
		display = Display.getDisplay(this);    
		// Set out current display to our UI form.    
		display.setCurrent(form);    
	}  
	// called when we quit  
	public void destroyApp(boolean force){    
		// The platform is told the MIDlet has ended whether force is true or false.
		this.notifyDestroyed();    
	}  
	// called prior to exiting the midlet  
	public void pauseApp(){ }  
	// called when we receive a command  
	public void commandAction(Command c,Displayable d){    
		// Dispatch based on command type    
		if (c == okCommand){     
			getData();  // tokenize sampleData into the fields    
		} else if(c == exitCommand){     
			// Exit goes through destroyApp, which calls notifyDestroyed.
			this.destroyApp(false);    
		} else if(c == clearCommand){     
			clear();//just clear all the fields  
		}  
	}  
	// load and tokenize data using the | character as a delimeter  
	public void getData(){    
		// create a stringtokenizer    
		FieldTokenizer tokenizer = new FieldTokenizer(sampleData,"|");    
		// retrieve fields one by one    
		idField.setString(tokenizer.nextToken());    
		// The four calls take the tokens in record order: id, name, age, address. A record with
		// fewer than four fields runs out of tokens before the last call.
		nameField.setString(tokenizer.nextToken());
		ageField.setString(tokenizer.nextToken());
		addressField.setString(tokenizer.nextToken());    
	}  
	//gets the fields ready for the next round
	public void clear(){    
		// Every field is reset to an empty string, so pressing OK again reloads the same sample
		// record.
		idField.setString("");    
		nameField.setString("");
		ageField.setString("");
		addressField.setString("");    
	}  
}
