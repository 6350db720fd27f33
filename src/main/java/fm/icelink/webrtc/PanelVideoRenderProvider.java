package fm.icelink.webrtc;

import fm.EmptyAction;
import fm.SingleAction;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.image.BufferedImage;

/**
 * Panel video render provider.
 */
public class PanelVideoRenderProvider extends VideoRenderProvider {

    private PanelVideoRenderer _renderer;
    private Component _control;
    private ContextMenu _contextMenu;

    private LocalMediaStream _localMedia;
    private MediaStream _remoteMedia;

    /**
     * Initializes a new instance of the PanelVideoRenderProvider class.
     */
    public PanelVideoRenderProvider() {
        this(false);
    }

    /**
     * Initializes a new instance of the PanelVideoRenderProvider class.
     *
     * @param layoutScale The layout scale.
     */
    public PanelVideoRenderProvider(LayoutScale layoutScale) {
        this(false, layoutScale);
    }

    /**
     * Initializes a new instance of the PanelVideoRenderProvider class.
     *
     * @param renderer The renderer.
     */
    public PanelVideoRenderProvider(PanelVideoRenderer renderer) {
        this(renderer, false);
    }

    /**
     * Initializes a new instance of the PanelVideoRenderProvider class.
     *
     * @param renderer The renderer.
     * @param disableContextMenu Whether to prevent this render provider from attaching a context menu.
     */
    public PanelVideoRenderProvider(PanelVideoRenderer renderer, boolean disableContextMenu) {
        // The control is taken from the renderer once, here, and must be an AWT Component, or the
        // cast throws.
        _renderer = renderer;
        _control = (Component)_renderer.getControl();
        // With the menu disabled, _contextMenu stays null, and both initialize and destroy skip
        // their menu work.
        if (!disableContextMenu) {
            _contextMenu = new ContextMenu();
        }
    }

    /**
     * Initializes a new instance of the PanelVideoRenderProvider class.
     *
     * @param disableContextMenu Whether to prevent this render provider from attaching a context menu.
     */
    public PanelVideoRenderProvider(boolean disableContextMenu) {
        // Contain is the default layout scale.
        this(disableContextMenu, LayoutScale.Contain);
    }

    /**
     * Initializes a new instance of the PanelVideoRenderProvider class.
     *
     * @param disableContextMenu Whether to prevent this render provider from attaching a context menu.
     * @param layoutScale The layout scale.
     */
    public PanelVideoRenderProvider(boolean disableContextMenu, LayoutScale layoutScale) {
        this(new PanelVideoRenderer(layoutScale), disableContextMenu);
    }

    /**
     * Runs on the AWT event thread (see initialize). A null remote stream marks this as the local
     * render, so the local stream is then expected to be non-null.
     */
    private void attachContextMenu(VideoRenderInitializeArgs args) {
        // Get local and remote streams. One of them should be null.
        _localMedia = args.getLocalStream();
        _remoteMedia = args.getRemoteStream();
        // A remote render keeps null device names and device number 0, so the menu gets no device
        // lists to choose from.
        String[] audioDeviceNames = null;
        int audioDeviceNumber = 0;
        String[] videoDeviceNames = null;
        int videoDeviceNumber = 0;
        // If this is the local render...
        if (_remoteMedia == null) {
            // Use local streams and device numbers.
            audioDeviceNumber = _localMedia.getAudioDeviceNumber();
            videoDeviceNumber = _localMedia.getVideoDeviceNumber();
            audioDeviceNames = _localMedia.getAudioDeviceNames();
            videoDeviceNames = _localMedia.getVideoDeviceNames();
        }
        // Attach context menu for basic options.
        _contextMenu.attach(_control, audioDeviceNumber, videoDeviceNumber, audioDeviceNames, videoDeviceNames, new EmptyAction() {
            // Mute toggles act on whichever stream this render shows.
            @Override
            public void invoke() {
                if (_remoteMedia == null) {
                    _localMedia.toggleAudioMute();
                }
                else {
                    _remoteMedia.toggleAudioMute();
                }
            }
        }, new EmptyAction() {
            @Override
            public void invoke() {
                // Muting local video also toggles the preview mute, so the local preview follows
                // the sent state.
                if (_remoteMedia == null) {
                    _localMedia.toggleVideoMute();
                    _localMedia.toggleVideoPreviewMute();
                }
                else {
                    _remoteMedia.toggleVideoMute();
                }
            }
        }, new SingleAction<Integer>() {
            // Device changes always go to the local stream. For a remote render, _localMedia may
            // be null.
            @Override
            public void invoke(Integer audioDeviceNumber) {
                _localMedia.setAudioDeviceNumber(audioDeviceNumber);
            }
        }, new SingleAction<Integer>() {
            @Override
            public void invoke(Integer videoDeviceNumber) {
                _localMedia.setVideoDeviceNumber(videoDeviceNumber);
            }
        });
        // If this is the local render...
        if (_remoteMedia == null) {
            // Update context menu when local media devices and muting change.
            _localMedia.addOnAudioDeviceNumberChanged(new SingleAction<AudioDeviceNumberChangedArgs>() {
                @Override
                public void invoke(AudioDeviceNumberChangedArgs args) {
                    _contextMenu.setAudioDeviceNumber(args.getDeviceNumber());
                }
            });
            _localMedia.addOnVideoDeviceNumberChanged(new SingleAction<VideoDeviceNumberChangedArgs>() {
                @Override
                public void invoke(VideoDeviceNumberChangedArgs args) {
                    _contextMenu.setVideoDeviceNumber(args.getDeviceNumber());
                }
            });
            // Mute and unmute both call the same handler, which reads the stream's current state
            // rather than assuming a direction.
            _localMedia.addOnAudioMuted(new SingleAction<MediaStream>() {
                @Override
                public void invoke(MediaStream localMedia) {
                    onAudioMuteChange(localMedia);
                }
            });
            _localMedia.addOnVideoMuted(new SingleAction<MediaStream>() {
                @Override
                public void invoke(MediaStream localMedia) {
                    onVideoMuteChange(localMedia);
                }
            });
            _localMedia.addOnAudioUnmuted(new SingleAction<MediaStream>() {
                @Override
                public void invoke(MediaStream localMedia) {
                    onAudioMuteChange(localMedia);
                }
            });
            _localMedia.addOnVideoUnmuted(new SingleAction<MediaStream>() {
                @Override
                public void invoke(MediaStream localMedia) {
                    onVideoMuteChange(localMedia);
                }
            });
        }
        // Else, this is the remote render...
        else {
            // Update context menu when remote muting changes.
            _remoteMedia.addOnAudioMuted(new SingleAction<MediaStream>() {
                @Override
                public void invoke(MediaStream remoteMedia) {
                    onAudioMuteChange(remoteMedia);
                }
            });
            _remoteMedia.addOnVideoMuted(new SingleAction<MediaStream>() {
                @Override
                public void invoke(MediaStream remoteMedia) {
                    onVideoMuteChange(remoteMedia);
                }
            });
            _remoteMedia.addOnAudioUnmuted(new SingleAction<MediaStream>() {
                @Override
                public void invoke(MediaStream remoteMedia) {
                    onAudioMuteChange(remoteMedia);
                }
            });
            _remoteMedia.addOnVideoUnmuted(new SingleAction<MediaStream>() {
                @Override
                public void invoke(MediaStream remoteMedia) {
                    onVideoMuteChange(remoteMedia);
                }
            });
        }
    }

    /**
     * Reads the state back from the stream, so the menu shows the real value even if events arrive
     * out of order.
     */
    private void onAudioMuteChange(MediaStream media) {
        _contextMenu.setAudioMuted(media.getAudioIsMuted());
    }

    private void onVideoMuteChange(MediaStream media) {
        _contextMenu.setVideoMuted(media.getVideoIsMuted());
    }

    @Override
    public void destroy() {
        // Detach is queued on the AWT event thread, the same thread that attached it, so it runs
        // after any pending attach.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (_contextMenu != null) {
                    _contextMenu.detach();
                }
            }
        });
    }

    @Override
    public Object getControl() {
        return _control;
    }

    /**
     * Gets whether to mirror video.
     *
     * @return Whether to mirror video.
     */
    public boolean getMirror() {
        return _renderer.getMirror();
    }

    @Override
    public void initialize(final VideoRenderInitializeArgs renderArgs) {
        // Attaching is deferred to the AWT event thread because it touches Swing components. The
        // method returns before the menu exists.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (_contextMenu != null) {
                    attachContextMenu(renderArgs);
                }
            }
        });
    }

    @Override
    public void render(VideoBuffer videoBuffer) {
        _renderer.render(videoBuffer);
    }

    /**
     * Renders a BufferedImage.
     *
     * @param image Image to render.
     */
    public void render(BufferedImage image) {
        _renderer.render(image);
    }

    /**
     * Sets whether to mirror video.
     *
     * @param value Whether to mirror video.
     */
    public void setMirror(boolean value) {
        _renderer.setMirror(value);
    }
}
