/*
 * Holds process-wide settings for the crypto package: a log file location that is passed straight
 * to the logging utility, and the HTML page template used to wrap content. The template lives in
 * one static field shared by every caller. It is either set explicitly through the setter or built
 * lazily on the first getter call from a built-in page that loads a script under the given CDN
 * base URL. Once the field holds a non-empty value, later getter calls return it unchanged, so the
 * setter must run before the first get if a custom template is wanted.
 */
package yw.wemet.crypto;

import yw.wemet.crypto.exception.Validator;
import yw.wemet.crypto.util.LogUtil;
import yw.wemet.crypto.util.StringUtils;

public class CryptoConfig {
    /**
     * Shared cache for the page template, null until either the setter stores a value or the
     * getter builds the default. After that the getter never rebuilds it, even when it is called
     * with a different CDN URL.
     */
    private static String htmlWrapperTemplate;

    // param logDirectory : where the logs will be stored
    // param logFileName : name of the log file
    public static void setLogFilePath(String logDirectory, String logFileName) {
        // Only forwards both arguments to LogUtil. Nothing is validated or stored here, so
        // LogUtil's own handling of null or empty values applies unchanged.
        LogUtil.setLogFilePath(logDirectory, logFileName);
    }

    /**
     * Replaces the cached template, including one the getter built earlier. The text is stored
     * exactly as passed: unlike the default, its line endings are not converted to CRLF, and the
     * caller must supply any placeholders the page needs.
     */
    public static void setHtmlWrapperTemplate(String htmlWrapper) throws Exception{
        // The assignment below runs only if this check returns without throwing. The label string
        // names the value for the validator.
        Validator.checkNullOrEmpty(htmlWrapper, "Html Wrapper Template");
        CryptoConfig.htmlWrapperTemplate = htmlWrapper;
    }

    /**
     * Returns the cached template and builds it only on demand. The cdnBaseUrl argument is used
     * only while the cache is null or empty. For example, if a first call passes URL A and a
     * second passes URL B, both calls return the page built from URL A.
     */
    public static String getHtmlWrapperTemplate(String cdnBaseUrl) {
        // An empty string counts as unset, so an empty cached value is rebuilt rather than
        // returned.
        if(StringUtils.isNullOrEmpty(htmlWrapperTemplate)) {
            htmlWrapperTemplate = getHtmlWrapper(cdnBaseUrl);
            // Converts every LF in the built page to CRLF, so "</head>\n" becomes "</head>\r\n".
            // The built-in text contains no CR characters, so no line ends up with a doubled CR.
            // This conversion happens only on this build path, not for templates given to the
            // setter.
            htmlWrapperTemplate = htmlWrapperTemplate.replace("\n", "\r\n");
        }
        return htmlWrapperTemplate;
    }

    /**
     * The default html wrapper template to display the file
     *
     * @return Html page template with placeholders for the content
     */
    private static String getHtmlWrapper(String cdnUrl) {
        // Builds a complete HTML document with inline styles, a deferred script whose src is
        // cdnUrl followed by a fixed path, several initially hidden divs and an inline base64
        // image. Because cdnUrl is joined with plain string concatenation, a null value puts the
        // literal text null into the src attribute, and a trailing slash on cdnUrl produces a
        // double slash before the fixed path.
        String htmlWrapper = "<!DOCTYPE html>\n" +
                "<html lang=\"en\">\n" +
                "<head>\n" +
                "    <meta charset=\"utf-8\" />\n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, shrink-to-fit=no\" />\n" +
                "    <META HTTP-EQUIV=\"Pragma\" CONTENT=\"no-cache\">\n" +
                "    <META HTTP-EQUIV=\"Expires\" CONTENT=\"-1\">\n" +
                "    <META HTTP-EQUIV=\"CACHE-CONTROL\" CONTENT=\"NO-CACHE\">\n" +
                "    <title>Lumora File Viewer</title>\n" +
                "    <style type=\"text/css\">\n" +
                "        html,body {\n" +
                "            margin: 0px;\n" +
                "            font-family: Arial, Helvetica, sans-serif;\n" +
                "        }\n" +
                "        .link-button {\n" +
                "            display: block;\n" +
                "            background-color: #162a4f;\n" +
                "            color: #ffffff;\n" +
                "            border: none;\n" +
                "            border-radius: 2px;\n" +
                "            position: relative;\n" +
                "            padding: 8px 30px;\n" +
                "            margin: 5px auto;\n" +
                "            font-size: 14px;\n" +
                "            font-weight: 500;\n" +
                "            text-transform: uppercase;\n" +
                "            cursor: pointer;\n" +
                "            text-decoration: none;\n" +
                "            outline: none !important;\n" +
                "        }\n" +
                "        .retry-button{\n" +
                "            display: block;\n" +
                "            background-color: #d8d8d8;\n" +
                "            color: #000000;\n" +
                "            border: none;\n" +
                "            border-radius: 19px;\n" +
                "            position: relative;\n" +
                "            padding: 6px 30px;\n" +
                "            margin: 5px auto;\n" +
                "            font-size: 14px;\n" +
                "            font-weight: 500;\n" +
                "            /* text-transform: uppercase; */\n" +
                "            cursor: pointer;\n" +
                "            text-decoration: none;\n" +
                "            outline: none !important;\n" +
                "        }\n" + "\n" +
                "        .title-view {\n" +
                "            margin: 15px auto;\n" +
                "            text-align: center;\n" +
                "            font-weight: bold;\n" +
                "            line-height: 1.2;\n" +
                "            font-size: 25px;\n" +
                "        }\n" +
                "    </style>\n" +
                "\t<script type=\"text/javascript\" src=\""+cdnUrl+"/siccura_cdn/js/dependency.js\" defer></script>\n" +
                "</head>\n" +
                "\n" +
                "<body>\n" +
                "    <div id=\"siccuraApplicationUI\"></div>\n" +
                "    <div id=\"siccuraViewUI\" style=\"display: none;\">\n" +
                "        <p class=\"title-view\">Lumora File Viewer</p>\n" +
                "        <button onclick=\"clickToView()\" class=\"link-button\" data-toggle=\"modal\" data-target=\"#exampleModal\">LOGIN TO VIEW</button>\n" +
                "    </div>\n" +
                "    <div id=\"siccuraNoInternet\" style=\"display: none; font-family: Arial, sans-serif;\">\n" +
                "        <img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAPoAAAD6CAYAAACI7Fo9AAAAGXRFWHRTb2Z0d2FyZQBBZG9iZSBJbWFnZVJlYWR5ccllPAAAF9RJREFUeNrsnXtwVGWahz8U5KJCg1EYEGkQARVIwIKsqCSAhYM7YrB22XIdxjCFf+xMqbDjP7s7M8A6M39szS4w1uxujdaCUtauzpYExxHFCwkXlbBAAihEbgnZMOJgDLojoFju9zt9Tjh0TnfSSafTffp5qk51pzt0h9P9nPd9v6sxAAAAAAAAAAAAAAAAAAAAAAAA0LMsWvZkkT1WcCbSw2WcAshSyuyxnNOA6ACA6ACA6ACIDgCIDgCIDgCIDpARFi17sswe5ZwJRIfwSr7W3mzgTCA6hFtyRfLF61f9ZB1nBNEByREdIMckX4rkiA65RYsrb2kHJZfgq+yxEskRHXKHmhQiuS4GStnXWclXcOoQHcKXrkdNrHW90kq+mDOC6JDDKXwCySOu5PqdBZyqxPTiFEAOR3Ol65q3PstG8xrOSGJ6cwogRyUvN7EW9mVITkSH8Nble926nJSdGh3CiJW73q3JaXwDAMib1N1tmVUtV2KPiO+porifK/k6ZBWqu5+l/kb0jgiuVUSXDolcbSaNH2OuH1pgdB+yl+aWz83/njpt9tcdc+67F2CNduNCjOhtJFe03mCljj4w9y4r+Wg+6RzkSEOTef7ltzzhV3Zl1Jt74S9yj0J7RO3rzUL03JZ8y4ihBZFHv1dm+vfrizE5zNlz581Lm7eb6tpD+nG1lXNZks8+amJDYf1E3RJNJUC9PRpMrLU+rzKEXiGTXB/oXit5FMnDxTMvvmrT+eO6u8BKWtFO1BYt1PcXCduAGdXk0SUL70XykPHQ/Dlm5VPrFeE1Qy1QdCt2i6FRNZDLQxbNK6YXTjDF9oBw0ad3bzPwqgGK6pHC22c37HtvC9E6BcI0YEZjnk1pcSGfakjxNarez9nIX9HvV7pu63M+1ZCiz3fsqBHO9Zyzkb+iR5A8/NwUdUSPcCbyV3QAQHQARAcARAcARAcARAcARAcARAcARAcARAcARAdAdABAdABAdABAdABAdABAdABAdABEBwBEBwBEBwBEBwBEBwBEBwBEBwBEB0B0AEB0AEB0AEB0AEB0AEB0AEB0AEB0AEQHAEQHAEQHAEQHAEQHAEQHAEQHAEQHAB+9OQXZwZGGJue2f7++ZsTQgm5/v7PnzpumU6cz+p6A6HmLZHvquQpHPI+xo0aYJQvnOQJ2B9W1h8xLm7eb6tpD+nG1lXNZks8+amJDYf1E3RJNJUC9PRpMrLU+rzKEXiGTXB/oXit5FMnDxTMvvmrT+eO6u8BKWtFO1BYt1PcXCduAGdXk0SUL70XykPHQ/Dlm5VPrFeE1Qy1QdCt2i6FRNZDLQxbNK6YXTjDF9oBw0ad3bzPwqgGK6pHC22c37HtvC9E6BcI0YEZjnk1pcSGfakjxNarez9nIX9HvV7pu63M+1ZCiz3fsqBHO9Zyzkb+iR5A8/NwUdUSPcCbyV3QAQHQARAcARAcARAcARAcARAcARAcARAcARAcARAdAdABAdABAdABAdABAdABAdABAdABEBwBEBwBEBwBEBwBEBwBEBwBEBwBEB0B0AEB0AEB0AEB0AEB0AEB0AEB0AEB0AEQHAEQHAEQHAEQHAEQHAEQHAEQHAEQHAB+9OQXZwZGGJue2f7++ZsTQgm5/v7PnzpumU6cz+p6A6HmLZHvquQpHPI+xo0aYJQvnOQJ2B9W1h8xLm7eb6tpD+nG1lXNZks8+amJDYf1E3RJNJUC9PRpMrLU+rzKEXiGTXB/oXit5FMnDxTMvvmrT+eO6u8BKWtFO1BYt1PcXCduAGdXk0SUL70XykPHQ/Dlm5VPrFeE1Qy1QdCt2i6FRNZDLQxbNK6YXTjDF9oBw0ad3bzPwqgGK6pHC22c37HtvC9E6BcI0YEZjnk1pcSGfakjxNarez9nIX9HvV7pu63M+1ZCiz3fsqBHO9Zyzkb+iR5A8/NwUdUSPcCbyV3QAQHQARAcARAcARAcARAcARAcARAcARAcARAcARAdAdABAdABAdABAdABAdABAdABAdABEBwBEBwBEBwBEBwBEBwBEBwBEBwBEB0B0AEB0AEB0AEB0AEB0AEB0AEB0AEB0AEQHAEQHAEQHAEQHAEQHAEQHAEQHAEQHAB+9OQXZwZGGJue2f7++ZsTQgm5/v7PnzpumU6cz+p6A6HmLZHvquQpHPI+xo0aYJQvnOQJ2B9W1h8xLm7eb6tpD+nG1lXNZks8+amJDYf1E3RJNJUC9PRpMrLU+rzKEXiGTXB/oXit5FMnDxTMvvmrT+eO6u8BKWtFO1BYt1PcXCduAGdXk0SUL70XykPHQ/Dlm5VPrFeE1Qy1QdCt2i6FRNZDLQxbNK6YXTjDF9oBw0ad3bzPwqgGK6pHC22c37HtvC9E6BcI0YEZjnk1pcSGfakjxNarez9nIX9HvV7pu63M+1ZCiz3fsqBHO9Zyzkb+iR5A8/NwUdUSPcCbyV3QAQHQARAcARAcARAcARAcARAcARAcARAcARAcARAdAdABAdABAdABAdABAdABAdABAdABEBwBEBwBEBwBEBwBEBwBEBwBEBwBEB0B0AEB0AEB0AEB0AEB0AEB0AEB0AEB0AEQHAEQHAEQHAEQHAEQHAEQHAEQHAEQHAB+9OQXZwZGGJue2f7++ZsTQgm5/v7PnzpumU6cz+p6A6HmLZHvquQpHPI+xo0aYJQvnOQJ2B9W1h8xLm7eb6tpD+nG1lXNZks8+amJDYf1E3RJNJUC9PRpMrLU+rzKEXiGTXB/oXit5FMnDxTMvvmrT+eO6u8BKWtFO1BYt1PcXCduAGdXk0SUL70XykPHQ/Dlm5VPrFeE1Qy1QdCt2i6FRNZDLQxbNK6YXTjDF9oBw0ad3bzPwqgGK6pHC22c37HtvC9E6BcI0YEZjnk1pcSGfakjxNarez9nIX9HvV7pu63M+1ZCiz3fsqBHO9Zyzkb+iR5A8/NwUdUSPcCbyV3QAQHQARAcARAcARAcARAcARAcARAcARAcARAcARAdAdABAdABAdABAdABAdABAdABAdABEBwBEBwBEBwBEBwBEBwBEBwBEBwBEB0B0AEB0AEB0AEB0AEB0AEB0AEB0AEB0AEQHAEQHAEQHAEQHAEQHAEQHAEQHAEQHAB+9OQXZwZGGJue2f7++ZsTQgm5/v7PnzpumU6cz+p6A6HmLZHvquQpHPI+xo0aYJQvnOQJ2B9W1h8xLm7eb6tpD+nG1lXNZks8+amJDYf1E3RJNJUC9PRpMrLU+rzKEXiGTXB/oXit5FMnDxTMvvmrT+eO6u8BKWtFO1BYt1PcXCduAGdXk0SUL70XykPHQ/Dlm5VPrFeE1Qy1QdCt2i6FRNZDLQxbNK6YXTjDF9oBw0ad3bzPwqgGK6pHC22c37HtvC9E6BcI0YEZjnk1pcSGfakjxNarez9nIX9HvV7pu63M+1ZCiz3fsqBHO9Zyzkb+iR5A8/NwUdUSPcCbyV3QAQHQARAcARAcARAcARAcARAcARAcARAcARAcARAdAdABAdABAdABAdABAdABAdABAdABEBwBEBwBEBwBEBwBEBwBEBwBEBwBEB0B0AEB0AEB0AEB0AEB0AEB0AEB0AEB0AEQHAEQHAEQHAEQHAEQHAEQHAEQHAEQHAB+9OQXZwZGGJue2f7++ZsTQgm5/v7PnzpumU6cz+p6A6HmLZHvquQpHPI+xo0aYJQvnOQJ2B9W1h8xLm7eb6tpD\" style=\"display: block; max-width: 250px; margin: 15px auto;\">\n" +
                "        <div style=\"display: block;  width: 100%; max-width: 280px; min-height: 100px; margin: 15px auto; text-align: center; font-weight: 400;\">We have not been able to verify if you have access to this secure file. Please check your internet connection and retry. If the problem persists, please wait a few minutes and retry.</div>\n" +
                "        <button onclick=\"clickToView()\" class=\"retry-button\">Retry</button>\n" +
                "    </div>\n" +
                "    <div id=\"siccuraContentInfo\" style=\"display: none;\">" + "_#_contentinfo_#_" + "</div>\n" +
                "    <div id=\"siccuraContent\" style=\"display: none;\">" + "\n<!--_#_body_#_-->" + "\n" +
                "    </div>\n" +
                "    <div id=\"siccuraFileContentInfo\" style=\"display: none;\">_#_file_content_info_#_</div>\n" +
                "    <div id=\"siccuraContentMetaData\" style=\"display: none;\">\n" + "_#_metadata_#_" + "\n" +
                "</div>" +
                "</body></html>";
        // The returned text carries four literal tokens wrapped in _#_ markers: contentinfo, body
        // (inside an HTML comment), file_content_info and metadata. Each sits in its own hidden
        // div, and this method leaves all of them unreplaced.
        return htmlWrapper;
    }
}
