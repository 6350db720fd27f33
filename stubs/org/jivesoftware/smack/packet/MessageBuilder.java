/*
 * Replacement for Smack 4.4.6's org.jivesoftware.smack.packet.MessageBuilder (smack-core, Apache
 * License 2.0), taken from smack-core 4.4.6's own source. Added: the setters of the app values of
 * the modified Smack the app was written for (see this tree's Message): the "chat_sent" attribute
 * and the values carried as plain child elements, copied into the built Message.
 * Everything else is Smack 4.4.6's own code.
 */
/**
 *
 * Copyright 2019-2020 Florian Schmaus
 *
 * Licensed under the Apache License, Version 2.0 (the "License");
 * you may not use this file except in compliance with the License.
 * You may obtain a copy of the License at
 *
 *     http://www.apache.org/licenses/LICENSE-2.0
 *
 * Unless required by applicable law or agreed to in writing, software
 * distributed under the License is distributed on an "AS IS" BASIS,
 * WITHOUT WARRANTIES OR CONDITIONS OF ANY KIND, either express or implied.
 * See the License for the specific language governing permissions and
 * limitations under the License.
 */
package org.jivesoftware.smack.packet;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jivesoftware.smack.packet.Message.Body;
import org.jivesoftware.smack.packet.Message.Subject;
import org.jivesoftware.smack.packet.id.StanzaIdSource;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.util.ToStringUtil;

public final class MessageBuilder extends MessageOrPresenceBuilder<Message, MessageBuilder> implements MessageView {
    static final MessageBuilder EMPTY = new MessageBuilder(() -> {
        return null;
    });

    Message.Type type;

    /** The "chat_sent" root attribute of the message to build. */
    String chatSent;

    /** App values carried as plain child elements, by element name (see Message). */
    final Map<String, String> appFields = new LinkedHashMap<>();

    MessageBuilder(Message message, String stanzaId) {
        super(message, stanzaId);
        copyFromMessage(message);
    }

    MessageBuilder(Message message, StanzaIdSource stanzaIdSource) {
        super(message, stanzaIdSource);
        copyFromMessage(message);
    }

    MessageBuilder(StanzaIdSource stanzaIdSource) {
        super(stanzaIdSource);
    }

    MessageBuilder(String stanzaId) {
        super(stanzaId);
    }

    /**
     * Besides the type, which is all that Smack's own MessageBuilder copies here, this also
     * carries over the message's chat_sent value and every app field. A builder made from a
     * received Message therefore keeps them when it is built again.
     */
    private void copyFromMessage(Message message) {
        type = message.getType();
        chatSent = message.getChat_sent();
        appFields.putAll(message.appFields);
    }

    @Override
    protected void addStanzaSpecificAttributes(ToStringUtil.Builder builder) {
        builder.addValue("type", type)
               ;
    }

    public MessageBuilder ofType(Message.Type type) {
        this.type = type;
        return getThis();
    }

    public MessageBuilder setThread(String thread) {
        return setThread(thread, null);
    }

    public MessageBuilder setThread(String thread, String parent) {
        addExtension(new Message.Thread(thread, parent));
        return getThis();
    }

    /**
     * Sets the subject of the message. The subject is a short description of
     * message contents.
     *
     * @param subject the subject of the message.
     * @return a reference to this builder.
     */
    public MessageBuilder setSubject(String subject) {
        return addSubject(null, subject);
    }

    /**
     * Adds a subject with a corresponding language.
     *
     * @param language the language of the subject being added.
     * @param subject the subject being added to the message.
     * @return a reference to this builder.
     * @throws NullPointerException if the subject is null.
     */
    public MessageBuilder addSubject(String language, String subject) {
        language = StringUtils.requireNullOrNotEmpty(language, "language must be null or not empty");

        for (Subject currentSubject : getExtensions(Subject.class)) {
            if (StringUtils.nullSafeCharSequenceEquals(language, currentSubject.getLanguage())) {
                throw new IllegalArgumentException("Subject with the language " + language + " already exists");
            }
        }

        Subject messageSubject = new Subject(language, subject);
        addExtension(messageSubject);

        return this;
    }

    /**
     * Sets the body of the message.
     *
     * @param body the body of the message.
     * @return a reference to this builder.
     * @see #setBody(String)
     */
    public MessageBuilder setBody(CharSequence body) {
        return setBody(body.toString());
    }

    /**
     * Sets the body of the message. The body is the main message contents.
     *
     * @param body the body of the message.
     * @return a reference to this builder.
     */
    public MessageBuilder setBody(String body) {
        return addBody(null, body);
    }

    /**
     * Adds a body with a corresponding language.
     *
     * @param language the language of the body being added.
     * @param body the body being added to the message.
     * @return a reference to this builder.
     */
    public MessageBuilder addBody(String language, String body) {
        language = StringUtils.requireNullOrNotEmpty(language, "language must be null or not empty");

        for (Body currentBody : getExtensions(Body.class)) {
            if (StringUtils.nullSafeCharSequenceEquals(language, currentBody.getLanguage())) {
                throw new IllegalArgumentException("Bodyt with the language " + language + " already exists");
            }
        }

        Body messageBody = new Body(language, body);
        addExtension(messageBody);

        return this;
    }

    // App values of the modified Smack the app was written for.

    /** Sets an app value carried as a plain child element (null removes it). */
    private MessageBuilder setAppField(String element, String value) {
        // Smack's MessageBuilder has none of these app-value setters. Each one stores its value in
        // appFields under the element name it passes, and the map keeps first-insertion order. A
        // null value removes the entry instead of storing null, so setExtra("x") followed by
        // setExtra(null) leaves no extra element for build() to copy into the Message.
        if (value == null) {
            appFields.remove(element);
        } else {
            appFields.put(element, value);
        }
        return getThis();
    }

    public MessageBuilder setChat_sent(String chatSent) {
        // Smack has no setter for chat_sent either. Here null is stored as it is rather than
        // clearing anything.
        this.chatSent = chatSent;
        return getThis();
    }

    public MessageBuilder setThumbdata(String value) {
        return setAppField("thumbdata", value);
    }

    public MessageBuilder setModified_time(String value) {
        return setAppField("modified_time", value);
    }

    public MessageBuilder setExtra(String value) {
        return setAppField("extra", value);
    }

    public MessageBuilder setCo_owner(String value) {
        return setAppField("co_owner", value);
    }

    public MessageBuilder setHash(String value) {
        return setAppField("hash", value);
    }

    public MessageBuilder setCloud_version(String value) {
        return setAppField("cloud_version", value);
    }

    public MessageBuilder setStorage_type(String value) {
        return setAppField("storage_type", value);
    }

    public MessageBuilder setKey(String value) {
        return setAppField("yek", value);
    }

    public MessageBuilder setMyKey(String value) {
        return setAppField("yek_ym", value);
    }

    public MessageBuilder setIv_paramemet_ym(String value) {
        return setAppField("iv_parameter_ym", value);
    }

    public MessageBuilder setIv_parameter(String value) {
        return setAppField("iv_parameter", value);
    }

    public MessageBuilder setF_privacy(String value) {
        return setAppField("f_privacy", value);
    }

    public MessageBuilder setS_privacy(String value) {
        return setAppField("s_privacy", value);
    }

    public MessageBuilder setVersion(String value) {
        return setAppField("version", value);
    }

    public MessageBuilder setSTIME(String value) {
        return setAppField("stime", value);
    }

    public MessageBuilder setEnc_version(String value) {
        return setAppField("enc_version", value);
    }

    public MessageBuilder setIsdeletedv1(String value) {
        return setAppField("is_deleted", value);
    }

    public MessageBuilder setIsdeletedym(String value) {
        return setAppField("is_deleted_ym", value);
    }

    public MessageBuilder setAppId(String value) {
        return setAppField("app_id", value);
    }

    @Override
    public MessageBuilder getThis() {
        return this;
    }

    @Override
    public Message build() {
        return new Message(this);
    }

    @Override
    public Message.Type getType() {
        return type;
    }
}
