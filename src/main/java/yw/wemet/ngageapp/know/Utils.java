package yw.wemet.ngageapp.know;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Copies until end of stream in 1024-byte chunks. A read or write error reaches the caller.
     * Neither stream is closed here.
     */
    public static void CopyStream(InputStream is, OutputStream os) throws IOException
    {
        final int buffer_size=1024;
        byte[] bytes=new byte[buffer_size];
        for(;;)
        {
          // read may return fewer than buffer_size bytes, so only count bytes are written.
          int count=is.read(bytes, 0, buffer_size);
          if(count==-1)
              break;
          os.write(bytes, 0, count);
        }
    }
    
}
