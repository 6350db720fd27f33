// Stand-in for part of the IceLink WebRTC library (fm.icelink.webrtc) of the WebRTC call SDK, which
// no registry serves. Only the members this project calls, written from those callers.
package fm.icelink.webrtc;

import fm.EmptyAction;
import fm.SingleAction;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;

/** The right-click menu of a desktop video panel: mute audio/video and choose devices. */
public class ContextMenu {
    private final JPopupMenu menu = new JPopupMenu();
    private final JCheckBoxMenuItem audioMuted = new JCheckBoxMenuItem("Mute Audio");
    private final JCheckBoxMenuItem videoMuted = new JCheckBoxMenuItem("Mute Video");
    private JRadioButtonMenuItem[] audioDevices = new JRadioButtonMenuItem[0];
    private JRadioButtonMenuItem[] videoDevices = new JRadioButtonMenuItem[0];
    private Component control;
    private final MouseAdapter mouse = new MouseAdapter() {
        @Override
        public void mousePressed(MouseEvent e) {
            show(e);
        }

        @Override
        public void mouseReleased(MouseEvent e) {
            show(e);
        }

        private void show(MouseEvent e) {
            if (e.isPopupTrigger()) {
                menu.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    };

    private static JRadioButtonMenuItem[] devices(JMenu parent, String[] names, int selected, final SingleAction<Integer> choose) {
        if (names == null) {
            return new JRadioButtonMenuItem[0];
        }
        ButtonGroup group = new ButtonGroup();
        JRadioButtonMenuItem[] items = new JRadioButtonMenuItem[names.length];
        for (int i = 0; i < names.length; i++) {
            final int number = i;
            items[i] = new JRadioButtonMenuItem(names[i], i == selected);
            items[i].addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    choose.invoke(number);
                }
            });
            group.add(items[i]);
            parent.add(items[i]);
        }
        return items;
    }

    public void attach(Component control, int audioDeviceNumber, int videoDeviceNumber, String[] audioDeviceNames,
                       String[] videoDeviceNames, final EmptyAction toggleAudioMute, final EmptyAction toggleVideoMute,
                       SingleAction<Integer> chooseAudioDevice, SingleAction<Integer> chooseVideoDevice) {
        this.control = control;
        audioMuted.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                toggleAudioMute.invoke();
            }
        });
        videoMuted.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                toggleVideoMute.invoke();
            }
        });
        menu.add(audioMuted);
        menu.add(videoMuted);
        if (audioDeviceNames != null) {
            JMenu audio = new JMenu("Audio Device");
            audioDevices = devices(audio, audioDeviceNames, audioDeviceNumber, chooseAudioDevice);
            menu.add(audio);
        }
        if (videoDeviceNames != null) {
            JMenu video = new JMenu("Video Device");
            videoDevices = devices(video, videoDeviceNames, videoDeviceNumber, chooseVideoDevice);
            menu.add(video);
        }
        control.addMouseListener(mouse);
    }

    public void detach() {
        if (control != null) {
            control.removeMouseListener(mouse);
            control = null;
        }
        menu.removeAll();
    }

    public void setAudioMuted(boolean value) {
        audioMuted.setSelected(value);
    }

    public void setVideoMuted(boolean value) {
        videoMuted.setSelected(value);
    }

    public void setAudioDeviceNumber(int value) {
        if (value >= 0 && value < audioDevices.length) {
            audioDevices[value].setSelected(true);
        }
    }

    public void setVideoDeviceNumber(int value) {
        if (value >= 0 && value < videoDevices.length) {
            videoDevices[value].setSelected(true);
        }
    }
}
