package fm.websync;

/**
 * Arguments available when the WebSync API operation has completed, regardless
 * of success/failure.
*/
public class NotifyCompleteArgs extends BaseCompleteArgs
{
}
