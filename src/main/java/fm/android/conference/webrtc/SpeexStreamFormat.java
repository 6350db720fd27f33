/*
 * Passes the given mode string unchanged to the StreamFormat constructor.
 */
package fm.android.conference.webrtc;

import fm.icelink.StreamFormat;

public class SpeexStreamFormat extends StreamFormat
{

    public SpeexStreamFormat(String mode) throws Exception
    {
        super(mode);
    }
}
