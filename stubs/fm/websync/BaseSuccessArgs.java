// Stand-in for part of the WebSync client library (fm.websync) of the WebRTC call SDK, which no
// registry serves. Only the members this project calls, written from those callers.
package fm.websync;

/** Arguments of a success callback. */
public class BaseSuccessArgs extends BaseOutputArgs {
}
