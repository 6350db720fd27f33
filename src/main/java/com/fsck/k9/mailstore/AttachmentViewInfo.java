package com.fsck.k9.mailstore;

/**
 * An attachment of a message as the message view shows it. The web pages draw attachments
 * themselves, so the view hands this only to {@code AttachmentViewConnector} to name the
 * attachment whose buttons or thumbnail change.
 */
public class AttachmentViewInfo {
}
