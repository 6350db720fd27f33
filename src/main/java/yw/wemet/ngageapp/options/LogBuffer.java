/*
 * Holds one process-wide list of timestamped log lines behind a lazily created singleton. addLine
 * prefixes each line with the current local date and time. Once more than 4096 lines have been
 * added since the last clear, it removes the oldest line before appending, which caps the list at
 * 4097 entries. getText returns all lines joined with newlines, and getLastLogs returns only the
 * newest ones.
 */
package yw.wemet.ngageapp.options;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogBuffer 
{
	private static LogBuffer instance;
	private int counter = 0;
	private List< String > buffer;

	private LogBuffer() 
	{
		buffer = new ArrayList< String >( 1024 *4 );
	}

	public static LogBuffer getInstance()
	{
		if( instance == null )
		{
			instance = new LogBuffer();
		}
		
		return instance;
	}
	
	public void clearBuffer()
	{
		buffer.clear();
		counter = 0;
	}

	/**
	 * Add a line to the buffer
	 * 
	 * @param line
	 */
	public void addLine( String line )
	{
		if( counter > 1024 * 4 )
		{
			buffer.remove( 0 );
		}
		
		// A new formatter is built on each call, so no formatter instance is shared between
		// callers.
		Format formatter = new SimpleDateFormat( "yyyy-MM-dd/HH:mm:ss" );
		String dateStr = formatter.format( new Date() );
		
		line = dateStr + " : " + line;
		
		buffer.add( line );
		counter++;
	}
	
	public String getText()
	{
		StringBuffer sb = new StringBuffer();
		
		for( String s : buffer )
		{
			sb.append( s );
			sb.append( "\n" );
		}
		
		return sb.toString();
	}
	
	
	/**
	 * Zurueckkehtren von den letzten numberOfLogs Eintraegen im Puffer
	 * 
	 * @param numberOfLogs
	 * @return
	 */
	public String getLastLogs( int numberOfLogs )
	{
		StringBuffer sb = new StringBuffer();
		
		if( buffer.size() <= numberOfLogs )
		{
			for( String s : buffer )
			{
				sb.append( s );
				sb.append( "\n" );
			}
		}
		else
		{
			int lBufferSize = buffer.size();
			for( int i = 0; i < numberOfLogs; i++ )
			{
				sb.append( buffer.get( (lBufferSize - numberOfLogs) + i ) );
				sb.append( "\n" );
			}

		}
		
		return sb.toString();
	}

}
