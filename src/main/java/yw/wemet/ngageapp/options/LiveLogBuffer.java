/*
 * Keeps one process-wide list of log lines behind a lazily created singleton and returns them
 * joined with newlines, either all of them or only the newest. counter counts the lines added
 * since the last clear. Once it exceeds 4096, each add drops the oldest line first, so the list
 * holds at most 4097 lines.
 */
package yw.wemet.ngageapp.options;

import java.util.ArrayList;
import java.util.List;

public class LiveLogBuffer 
{
	private static LiveLogBuffer instance;
	private int counter = 0;
	private List< String > buffer;

	private LiveLogBuffer() 
	{
		buffer = new ArrayList< String >( 1024 * 4 );
	}

	public static LiveLogBuffer getInstance()
	{
		if( instance == null )
		{
			instance = new LiveLogBuffer();
		}
		
		return instance;
	}

	/**
	 * Add a line to the live buffer
	 * 
	 * @param line
	 */
	public void addLine( String line )
	{
		if( counter > 1024 * 4 )
		{
			buffer.remove( 0 );
		}
		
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
	 * Clear the Buffer
	 */
	public void clearBuffer()
	{
		buffer.clear();
		counter = 0;
	}
	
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
