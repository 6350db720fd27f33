/*
 * Base for interactors built from a Smack stanza; the constructor ignores the stanza, so
 * subclasses keep their own reference.
 */
package yw.wemet.ngageapp.xmpp_handler.xmpp_executor.interactor;

import org.jivesoftware.smack.packet.Stanza;

public abstract class AbstractInteractor implements Interactor
{
    public AbstractInteractor(Stanza stanza){

    }
}
