package Dalviria;

import java.awt.GridLayout;
import java.util.LinkedList;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The handshake window: the LAN ping on the left, the statistics and reports on the right.
 * KimInterface puts the two areas in its own window instead.
 */
public class MainInterface extends JFrame {

    public static JTextArea txtEnvironmentParams = new JTextArea("Enviornment Params");
    public static JTextArea txtPingStatistics = new JTextArea("Ping statistics");

    public MainInterface(LinkedList<IshyigaApi> connectList) {
        setTitle("ISHYIGA HANDSHAKE");
        txtEnvironmentParams.setBackground(new java.awt.Color(51, 51, 51));
        txtEnvironmentParams.setForeground(new java.awt.Color(244, 244, 244));
        JPanel pane = new JPanel(new GridLayout(1, 2));
        pane.add(new JScrollPane(txtEnvironmentParams));
        pane.add(new JScrollPane(txtPingStatistics));
        add(pane);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(800, 500);
        setVisible(true);
        txtPingStatistics.append("\nCLOUD CHECK: " + IshyigaHandshake.checkCLoud(connectList));
    }
}
