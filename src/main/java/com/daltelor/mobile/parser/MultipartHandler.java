package com.daltelor.mobile.parser;

import com.daltelor.mobile.exception.MyZenExceptionHandler;
import com.daltelor.mobile.exception.MyzenException;

import org.apache.commons.fileupload.MultipartStream;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * This classes takes care of parsing of MIME multipart data stream.
 */
public class MultipartHandler {	
	public String contentType = null;
	public InputStream is;

	/**
	 * This class parse a MIME multipart stream.</br>
	 * 
	 * @param is an input stream to parse.
	 * @param contentType A Content-Type field-value header.
	 */
	public MultipartHandler(InputStream is, String contentType) {
		this.is = is;
		this.contentType = contentType;
	}

	/**
	 * This method process MIME type stream and create objects.</br>
	 * 
	 * @throws MultipartStream.MalformedStreamException
	 * @throws IOException
	 * @throws MyzenException
	 */
	public void process() throws MultipartStream.MalformedStreamException,
			IOException, Exception {

		try {
			// The boundary comes from the Content-Type parameter; a null contentType throws
			// MalformedStreamException before any bytes are read.
			String boundVal = getBoundaryValue(contentType);
			byte[] boundary = boundVal.getBytes();
			MultipartStream multipartStream = new MultipartStream(is, boundary);
			// False when no opening boundary is found, so the loop never runs and nothing is
			// parsed.
			boolean nextPart = multipartStream.skipPreamble();
			String header;
			ByteArrayOutputStream output = null;
			byte[] partData = null;
			boolean isXml;	

			XMLParser xmlparserObj = new XMLParser();
			while (nextPart) {
				partData = null;
				// Each part gets a fresh buffer, so one part's bytes never carry into the next.
				output = new ByteArrayOutputStream();
				header = multipartStream.readHeaders();
				multipartStream.readBodyData(output);
				// Read right after the body; false after the closing boundary, so the current part
				// is still handled before the loop ends.
				nextPart = multipartStream.readBoundary();
				// A part without a Content-Type header throws here and ends the whole process, not
				// just this part.
				isXml = isXml(header); 
				partData = output.toByteArray();
				
				if(isXml){
					String charsetEncoding = getCharset(header);
					xmlparserObj.xmlParserfordata(partData,charsetEncoding);	
				}	
				else { 
					// A part that fails to decode as an image, or whose Content-ID cannot be cut
					// out, is logged and skipped; the loop goes on.
					try {
						String contentId = getContentId(header);
						// only data that decodes as an image is kept
						Image.createImage(partData, 0, partData.length);
						xmlparserObj.addBinary(partData, contentId);
					} catch (Exception e) {
						e.printStackTrace();
					}	
				}
				
				output.close();
			} 

		}
		catch (MyzenException ex) {
			MyZenExceptionHandler.exceptionSevere(ex, (byte) -1);			
			throw ex;
		}
	}

	/**
	 * return true, if header value has data content-type with value application/xml.
	 * 
	 * @param headerVal header value to check
	 * @return boolean true if data content type is xml.
	 */
	private boolean isXml(String headerVal)
			throws MultipartStream.MalformedStreamException {
		// header names are case-insensitive
		int index = headerVal.toLowerCase().indexOf("content-type");
		String xmlExpectedContentType = "application/xml";
		if (index < 0) {
			throw new MultipartStream.MalformedStreamException(
					"Expected header \"Content-Type\" missing.");
		} 
		else {
			// Case-sensitive match, searched from the header name onward to the end of the header
			// block.
			int startIndex = headerVal.indexOf(xmlExpectedContentType, index);			
			if( startIndex >0 ){
				return true;
			}
			else {
				return false;
			}
		}
	}
	
	private String getContentId(String headerVal) {
		int charIndex = headerVal.toLowerCase().indexOf("content-id");
		// Takes the text between '<' and '>': "Content-ID: <img1>" gives "img1".
		int startChar = headerVal.indexOf('<',charIndex);
		int endChar	=	headerVal.indexOf('>',startChar+1);
	   return headerVal.substring(startChar+1, endChar);

	}

	private String getCharset(String headerVal){
		// Case-sensitive. The value runs to the next CR or the end: "charset=UTF-8\r\n" gives
		// "UTF-8". Returns null when absent.
		int charIndex = headerVal.indexOf("charset");
		if(charIndex < 0) {
			return null;
		}
		int startChar = headerVal.indexOf('=',charIndex);
		int endChar	=	headerVal.indexOf('\r',startChar+1);
		if(endChar > 0) {
			return headerVal.substring(startChar+1, endChar);
		} else {
			return headerVal.substring(startChar+1);
		}
	}
	
	// get boundary value
	private String getBoundaryValue(String contentTypeStr) throws MultipartStream.MalformedStreamException {
		if( contentTypeStr== null) {		
			throw new MultipartStream.MalformedStreamException(
			"ContentType does not exist");
		}			
		// 'multipart/related; boundary="ab c"; type=x' gives "ab c". An unquoted 'boundary=abc'
		// with nothing after it gives "abc".
		int index = contentTypeStr.indexOf("boundary");
		int startIndex = contentTypeStr.indexOf('=',index);
		// the value ends at the next parameter, or is quoted
		int endIndex = contentTypeStr.indexOf(';',startIndex+1);
		if(endIndex < 0) {
			endIndex = contentTypeStr.indexOf('\r',startIndex+1);
		}
		if(contentTypeStr.startsWith("\"",startIndex+1)) {
			startIndex++;
			endIndex = contentTypeStr.indexOf('"',startIndex+1);
		}
		if(endIndex > 0) {
			return contentTypeStr.substring(startIndex+1, endIndex);
		} else {
			return contentTypeStr.substring(startIndex+1);
		}

	}
}
