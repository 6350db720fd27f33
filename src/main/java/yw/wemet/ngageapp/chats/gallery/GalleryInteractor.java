/*
 * Loads the media messages of one conversation from the local chat database and delivers them
 * through a callback. run() reads the Builder's boolean flag: ONE_TO_ONE (false) runs the chat
 * media query, and BROADCAST (true) runs the broadcast query. Each path walks a raw-query cursor
 * into Galleryclass entries plus a parallel list of file paths. Both lists go to the Builder's
 * Result in a GalleryResult. For chat rows with a key in the yek column, the key is RSA-decrypted,
 * then the media file is decrypted to a temp path, which becomes the entry's media path. The
 * Builder's jid and callback must be set before run(); the chat path also reads username.
 */
package yw.wemet.ngageapp.chats.gallery;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import yw.wemet.ngageapp.InApp.util.Base64;
import yw.wemet.ngageapp.chat_util.Chat_Db_Helper;
import yw.wemet.ngageapp.chats.Galleryclass;
import yw.wemet.ngageapp.cryptography.CryptoHelper;
import yw.wemet.ngageapp.databse.DbQueries;
import yw.wemet.ngageapp.presenter.interactor.UIInteractor;
import yw.wemet.ngageapp.presenter.result.Result;
import yw.wemet.ngageapp.util.PrintUtil;

public class GalleryInteractor implements UIInteractor
{
    /**
     * These two flags are the values Builder.iWant takes and run() compares against; ONE_TO_ONE is
     * false and BROADCAST is true, so any Builder value matches exactly one of them.
     */
    public static boolean ONE_TO_ONE = false;
    public static boolean BROADCAST = true;
    /**
     * Reassigned for every cursor row in both load methods, so after a load it holds the last row
     * built.
     */
    Galleryclass chatMsg;
    Builder builder;

    public GalleryInteractor( Builder builder )
    {
        this.builder = builder;
    }


    @Override
    public void run()
    {
        // determines what kind of action to perform
        if( builder.whatYouWant == ONE_TO_ONE )
            getAllImages();
        else if( builder.whatYouWant == BROADCAST )
            showBroadcastList();
    }


    /**
     * Loads all image, audio and video messages of the chat from DB and passes them to the callback
     */
    private void getAllImages()
    {
        ArrayList<String> mediaTmpFilePathList = new ArrayList<>();
        List<Galleryclass> galleryclassesList = new ArrayList<>();

        if( builder.jid.contains( "@conference" ) )
            builder.jid = builder.jid.split( "@" )[ 0 ];

        Cursor cursor = null;

        try
        {
            // query to get all media messages
            String query = DbQueries.getAllImages_chats_chatThumbTables( "subject IN ( 'image', 'safe_image', 'blink-image'," +
                    "'audio', 'attach_audio', 'blink-audio','blink_attach_audio', 'safe_audio', 'safe_attach_audio'," +
                    "'video', 'blink-video', 'safe_video' )", builder.username, builder.jid );

            cursor = new Chat_Db_Helper().getChatDb().getReadableDatabase().rawQuery( query, null );

            // With zero rows neither onSuccess nor onError is called, so the caller gets no
            // callback at all.
            if( cursor != null && cursor.getCount() > 0 )
            {
                cursor.moveToFirst();

                while( !cursor.isAfterLast() )
                {
                    chatMsg = new Galleryclass();

                    String Sender_username = cursor.getString( cursor.getColumnIndex( "sender" ) );
                    String packetId = cursor.getString( cursor.getColumnIndex( "packetID" ) );
                    cursor.getString( cursor.getColumnIndex( "id" ) );
                    chatMsg.setPacketId( packetId );

                    String time = cursor.getString( cursor.getColumnIndex( "time" ) );
                    int is_encrypted = cursor.getInt( cursor.getColumnIndex( "is_encrypted" ) );
                    // Long.parseLong throws on a null or non-numeric time; that exception reaches
                    // the outer catch and ends the whole load with onError, not just this row.
                    chatMsg.setChatTime( Long.parseLong( time ) );

                    // The sender comparison ignores case. A null sender throws here and, like a
                    // bad time value, aborts the entire load.
                    if( Sender_username.compareToIgnoreCase( builder.username ) == 0 )
                        chatMsg.setMine( true );
                    else
                        chatMsg.setMine( false );


                    String subject = cursor.getString( cursor.getColumnIndex( "subject" ) );
                    chatMsg.setSubject( subject );

                    String grp_sender = cursor.getString( cursor.getColumnIndex( "grp_sender" ) );
                    String originalFilePath = cursor.getString( cursor.getColumnIndex( "mediaLocalPath" ) );

                    // A non-empty grp_sender marks the row as a group message; this is passed to
                    // decryptWithRSA as its group flag.
                    boolean isGrp_chat = grp_sender != null && grp_sender.length() > 0;
                    String encryKey = null, filePath = originalFilePath;
                    chatMsg.setOgMediaPath( originalFilePath );

                    String cryptKey = cursor.getString( cursor.getColumnIndex( "yek" ) );
                    // Only rows with a non-empty key are decrypted. Otherwise encryKey stays null
                    // and filePath stays the stored mediaLocalPath.
                    if( cryptKey != null && !cryptKey.equalsIgnoreCase( "" ) )
                    {
                        encryKey = CryptoHelper.decryptWithRSA( Base64.decode( cryptKey ), builder.jid, isGrp_chat, is_encrypted );

                        chatMsg.setCryptKey( encryKey );

                        // The temp path is derived from the stored path and the subject. The path
                        // returned by decryptMyFile replaces it and becomes the media path, while
                        // setOgMediaPath above keeps the stored one.
                        filePath = CryptoHelper.getTempFilePath( originalFilePath, subject );
                        filePath = CryptoHelper.decryptMyFile( originalFilePath, encryKey, filePath );
                    }

                    // One path is added per row, in step with galleryclassesList, so index i in
                    // both lists refers to the same message.
                    mediaTmpFilePathList.add( filePath );
                    chatMsg.setMediaPath( filePath );


                    // Thumbnail errors are caught locally, so a bad thumbnail still leaves the row
                    // in both lists.
                    try
                    {

                        String thumbData = cursor.getString( cursor.getColumnIndex( "thumbData" ) );
                        chatMsg.setOgThumbnail( thumbData );

                        if( thumbData != null )
                        {
                            // The thumbnail is decrypted only when a key exists. If there is no
                            // key, or decryption returns null, the raw thumbData is used.
                            // setOgThumbnail always keeps the raw value.
                            String decryptedThumb = encryKey != null && !encryKey.equalsIgnoreCase( "" ) ? CryptoHelper.decryptString( thumbData, encryKey ) : null;
                            chatMsg.setThumbnail( decryptedThumb != null ? decryptedThumb : thumbData );
                        }
                    }
                    catch( Exception e )
                    {
                        PrintUtil.printStackTrace( e );
                    }


                    galleryclassesList.add( chatMsg );

                    cursor.moveToNext();
                }

                GalleryResult result = new GalleryResult();
                result.setTmpFilePath( mediaTmpFilePathList );
                result.setListChatMessages( galleryclassesList );

                builder.callback.onSuccess( result );
            }
        }
        catch( Exception e )
        {
            // Any uncaught row error discards all rows collected so far; onError receives an empty
            // GalleryResult.
            PrintUtil.printStackTrace( e );
            builder.callback.onError( new GalleryResult() );
        }
        finally
        {
            // The cursor is closed on every path, after the callback has already run.
            if( cursor != null )
                cursor.close();
        }
    }


    /**
     * Loads the media messages of the broadcast list and passes them to the callback
     */
    private void showBroadcastList()
    {
        // Broadcast rows are loaded by jid alone, with no decryption and no thumbnail handling.
        ArrayList<String> mediaTmpFilePathList = new ArrayList<String>();
        List<Galleryclass> galleryclassesList = new ArrayList<Galleryclass>();
        String query;
        Cursor cursor = null;

        try
        {
            query = DbQueries.getAllData_ByGroupname_bradcast_and_sub_broadcast_broadcastchattable_chatsTables( builder.jid );

            cursor = new Chat_Db_Helper().getChatDb().getReadableDatabase().rawQuery( query, null );
            String time;

            if(cursor != null)
                cursor.moveToFirst();

            // The cursor was already moved to the first row above, so this only proceeds when at
            // least one row exists. As in the chat path, an empty result fires no callback.
            if( cursor != null && cursor.getCount() > 0 && !cursor.isAfterLast() )
            {
                cursor.moveToFirst();

                while( !cursor.isAfterLast() )
                {
                    chatMsg = new Galleryclass();

                    String packetId = cursor.getString( cursor.getColumnIndex( "packetID" ) );
                    cursor.getString( cursor.getColumnIndex( "id" ) );
                    time = cursor.getString( cursor.getColumnIndex( "time" ) );
                    chatMsg.setChatTime( Long.parseLong( time ) );
                    chatMsg.setPacketId( packetId );
                    // Every broadcast row is marked as mine; no sender column is read.
                    chatMsg.setMine( true );

                    String subject = cursor.getString( cursor.getColumnIndex( "subject" ) );
                    chatMsg.setSubject( subject );

                    String originalFilePath = cursor.getString( cursor.getColumnIndex( "mediaLocalPath" ) );
                    String filePath = originalFilePath;

                    // The stored mediaLocalPath is used as is; the original paths, crypt key and
                    // thumbnails stay unset on these entries.
                    chatMsg.setMediaPath( filePath );

                    mediaTmpFilePathList.add( filePath );
                    galleryclassesList.add( chatMsg );


                    cursor.moveToNext();
                }

                GalleryResult result = new GalleryResult();
                result.setTmpFilePath( mediaTmpFilePathList );
                result.setListChatMessages( galleryclassesList );

                builder.callback.onSuccess( result );
            }
        }
        catch( Exception e )
        {
            PrintUtil.printStackTrace( e );
            builder.callback.onError( new GalleryResult() );
        }
        finally
        {
            if( cursor != null )
                cursor.close();
        }
    }

    /**
     * build() hands this Builder itself to the interactor. Setter calls made after build()
     * therefore still change what run() uses.
     */
    public static class Builder
    {
        String username, jid, packetId;
        Result callback;

        /**
         * Unless iWant(BROADCAST) is called, run() loads chat media.
         */
        boolean whatYouWant = ONE_TO_ONE;  // default value

        public Builder setJid( String jid )
        {
            this.jid = jid;
            return this;
        }

        public Builder setUsername( String username )
        {
            this.username = username;
            return this;
        }

        public Builder setResult( Result callback )
        {
            this.callback = callback;
            return this;
        }

        public Builder setPacketId( String packetId )
        {
            this.packetId = packetId;
            return this;
        }

        public Builder iWant( boolean whatYouWant )
        {
            this.whatYouWant = whatYouWant;
            return this;
        }


        public GalleryInteractor build()
        {
            return new GalleryInteractor( this );
        }

    }

}
