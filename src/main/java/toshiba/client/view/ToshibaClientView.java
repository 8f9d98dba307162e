/*
 * Builds the main monitoring window. Once the user is found to hold the CLIENT access code, it
 * fetches that user's clients from ISHYIGA_CLOUD, makes one button per client, and splits the
 * buttons into large and medium groups padded with placeholders. These grids are laid out beside a
 * column of action buttons and an info panel. Clicking a client opens a dialog that either fetches
 * and tables the client's staff or shows its details. The constructor's call order matters:
 * attachVsdc fills the lists that draw lays out, and draw creates the label that setLabels fills.
 */
package toshiba.client.view;

import com.toedter.calendar.JCalendar;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import toshiba.client.models.CLIENT;
import toshiba.client.models.EMPLOYEE;
import toshiba.client.user.USER;
import toshiba.comm.ISHYIGA_CLOUD;
import toshiba.eagle.view.ToshibaEagleView;
import toshiba.eagle.view.showJTable;

public class ToshibaClientView extends JFrame {

    /**
     * Static and overwritten by each new view; the static isAuthorised reads it.
     */
    private static USER user;
    /**
     * One entry per fetched client, in map iteration order; placeholders are not included.
     */
    JButton[] clientsButtons;
    /**
     * Its size is the ALL count shown by setLabels.
     */
    private HashMap<String, CLIENT> mClients = new HashMap<>();
    private HashMap<String, EMPLOYEE> mClientEmployees = new HashMap<>();
    /**
     * Real clients per group, used only for the counts in setLabels.
     */
    LinkedList<CLIENT> lesSmall;
    LinkedList<CLIENT> lesMedium;
    LinkedList<CLIENT> lesLarge;
    /**
     * Buttons per group shown in the grids: real clients first, then placeholders up to 30.
     */
    LinkedList<JButton> lelarge = new LinkedList<>();
    LinkedList<JButton> leMed = new LinkedList<>();
    LinkedList<JButton> leSmall = new LinkedList<>();
    JPanel largePane;
    JPanel mediumPane;
    JPanel smallPane;
    private JButton refresh;
    private JButton VIEW;
    private JButton OPTIONS;
    private JLabel LBLclients;
    private JLabel lblVclients;
    public static JCalendar dateDebut;

    /**
     * If authorisation fails, isAuthorised has already shown the error, and no frame is built or
     * shown.
     */
    public ToshibaClientView(USER user) {
        this.user = user;

        // The user must be assigned above before this call, because isAuthorised reads the static
        // field.
        if (isAuthorised("CLIENT")) {
            mClients = ISHYIGA_CLOUD.getMyClients(user);
            System.out.println("down");
            attachVsdc();
            draw();
            setLabels();
        }
    }

    /**
     * Splits the screen width 65/10/25 percent between the client grids, the action buttons and
     * the info panel, so a 1920-pixel screen gives 1248, 192 and 480 pixels. All panes are added
     * before the frame is sized and shown.
     */
    private void draw() {

        Container content = getContentPane();
        Dimension tool = Toolkit.getDefaultToolkit()
                .getScreenSize();
        int width = tool.width;
        int height = tool.height;
        System.out.println("width: " + width + " height: " + height);
        westPane(content, (int) (width * .65), height);
        centerPane(content, (int) (width * .1));
        eastPane(content, (int) (width * .25), height);
        enableEvents(java.awt.AWTEvent.WINDOW_EVENT_MASK);

        setSize(width, height);
        // Closing this window ends the whole process.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setIconImage(ToshibaEagleView.icon.getImage());
        setTitle(ToshibaEagleView.versionToshiba + "    --   " + "ISHYIGA TOSHIBA CLIENT MONITORING    --    " + user.ID_CLIENT);
        setExtendedState(JFrame.MAXIMIZED_BOTH);
        setVisible(true);
    }

    /**
     * Must run before draw, because westPane lays out the button lists filled here.
     */
    private void attachVsdc() {
        clientsButtons = new JButton[mClients.size()];
        lesSmall = new LinkedList<>();
        lesMedium = new LinkedList<>();
        lesLarge = new LinkedList<>();

        int i = 0;

        for (Map.Entry entry : mClients.entrySet()) {

            CLIENT client = (CLIENT) entry.getValue();
            JButton b = new JButton("" + client.CLIENT_NAME);
            b.setName("" + client.ID_CLIENT);
            b.setToolTipText("Client: " + client.CLIENT_NAME);
            System.err.println(" " + client.CLIENT_NAME);
            // The lambda captures this client, so each button opens the options for its own
            // record.
            b.addActionListener(ae -> CLIENT_OPTIONS(client));
            // clients alternate between the large and medium groups
            if (i % 2 == 0) {
                // HashMap iteration order decides which client lands in which group; with five
                // clients, positions 0, 2 and 4 become LARGE and positions 1 and 3 become MEDIUM.
                client.CATEGORY = "LARGE";
            } else {
                client.CATEGORY = "MEDIUM";
            }

            if (null == client.CATEGORY) {
                System.err.println(i + " UNCLASSIFIED " + client.CLIENT_NAME);
            } else {
                switch (client.CATEGORY) {
                    case "LARGE":
                        b.setBackground(new Color(224, 252, 255));
                        lelarge.add(b);
                        lesLarge.add(client);
                        break;
                    case "MEDIUM":
                        b.setBackground(new Color(172, 224, 230));
                        leMed.add(b);
                        lesMedium.add(client);
                        break;
                    case "SMALL":
                        b.setBackground(new Color(147, 196, 201));
                        leSmall.add(b);
                        lesSmall.add(client);
                        break;
                    default:
                        break;
                }
            }

            // i indexes clientsButtons and also drives the alternation, so it advances once per
            // client.
            clientsButtons[i] = b;

            i++;
        }

        // pad each group with placeholder buttons up to 30
        REMPLISSAGE(leSmall, Color.pink, "-SM-");
        REMPLISSAGE(lelarge, Color.WHITE, "-LG-");
        REMPLISSAGE(leMed, Color.LIGHT_GRAY, "-MD-");

    }

    /**
     * Appends placeholder buttons until the list holds 30, so 3 real large clients get 27
     * placeholders; a list already at 30 or more is left as it is. Each placeholder uses txt as
     * both its label and its name and only shows a notice when clicked.
     */
    private void REMPLISSAGE(LinkedList<JButton> leSmall, Color col, String txt) {
        System.out.println("size" + leSmall.size());
        for (int i = leSmall.size(); i < 30; i++) {
            JButton b = new JButton(txt);
            b.setName(txt);
            b.setBackground(col);
            b.addActionListener(ae -> JOptionPane.showMessageDialog(null, " NO CLIENT ATTACHED"));
            leSmall.add(b);
        }
    }

    /**
     * Builds one scrollable 10-column grid per group, stacks the three vertically, and adds the
     * stack on the content pane's EAST side.
     */
    public void westPane(final Container content, int with, int height) {
        JLabel large = new JLabel("LARGE CLIENTS");
        JLabel medium = new JLabel("MEDIUM CLIENTS");
        JLabel small = new JLabel("SMALL CLIENTS");

        JPanel CommonCenterPane = new JPanel();
        CommonCenterPane.setLayout(new GridLayout(3, 1));
        CommonCenterPane.setPreferredSize(new Dimension(with, height));
        with -= 100;
        height /= 3;
        CommonCenterPane.setBorder(BorderFactory.createLineBorder(Color.pink));
        //******************************Large Clients***************************************************************
        JPanel scrollablePanel = new JPanel();
        scrollablePanel.setLayout(new BoxLayout(scrollablePanel, BoxLayout.Y_AXIS));

        largePane = new JPanel();
        int size = lelarge.size();
        int cols = 10;
        int n = 3;
        // The row count stays 3 for up to 30 buttons; above that it is size/10, plus one when
        // size%30 exceeds 1, so 35 buttons give 3 + 1 = 4 rows of 10.
        if (size > 30) {
            n = size / 10;
            if (size % 30 > 1) {
                n++;
            }
        }
        largePane.setLayout(new GridLayout(n, cols));
        // Buttons fill the grid row by row in list order, so real clients come before the
        // placeholders.
        for (int i = 0; i < size; i++) {
            largePane.add(lelarge.get(i));
        }

        scrollablePanel.add(large);
        scrollablePanel.add(largePane);
        JScrollPane scrLg = new JScrollPane(scrollablePanel);
        scrLg.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrLg.setBounds(0, 0, 300, 500);

        //******************************Medium Clients***************************************************************
        scrollablePanel = new JPanel();
        scrollablePanel.setLayout(new BoxLayout(scrollablePanel, BoxLayout.Y_AXIS));
        mediumPane = new JPanel();
        size = leMed.size();
        System.out.println(" leMED size() " + size);

        n = 3;
        if (size > 30) {
            n = size / 10;
            if (size % 30 > 1) {
                n++;
            }
        }
        mediumPane.setLayout(new GridLayout(n, cols));
        for (int i = 0; i < size; i++) {
            mediumPane.add(leMed.get(i));
        }
        scrollablePanel.add(medium);
        scrollablePanel.add(mediumPane);
        JScrollPane scrMed = new JScrollPane(scrollablePanel);
        scrMed.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrMed.setBounds(0, 0, 300, 500);
        
        //******************************Small Clients***************************************************************
        scrollablePanel = new JPanel();
        scrollablePanel.setLayout(new BoxLayout(scrollablePanel, BoxLayout.Y_AXIS));
        smallPane = new JPanel();

        size = leSmall.size();
        n = 3;
        if (size > 30) {
            n = size / 10;
            if (size % 30 > 1) {
                n++;
            }
        }
        smallPane.setLayout(new GridLayout(n, cols));
        for (int i = 0; i < size; i++) {
            smallPane.add(leSmall.get(i));
        }
        scrollablePanel.add(small);
        scrollablePanel.add(smallPane);
        JScrollPane scrSm = new JScrollPane(scrollablePanel);
        scrSm.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
        scrSm.setBounds(0, 0, 300, 500);
        CommonCenterPane.add(scrLg);
        CommonCenterPane.add(scrMed);
        CommonCenterPane.add(scrSm);

        // A JFrame content pane uses BorderLayout by default, so this places the group stack at
        // the east edge.
        content.add(CommonCenterPane, BorderLayout.EAST);

    }

    /**
     * Stacks REFRESH, VIEW and OPTIONS vertically; no listeners are attached to them here.
     */
    public void centerPane(final Container content, int with) {

        JPanel reportPane = new JPanel();
        reportPane.setBackground(Color.lightGray);
        reportPane.setLayout(new GridLayout(3, 1, 0, 2));

        refresh = new JButton(" REFRESH ");
        refresh.setBackground(Color.ORANGE);
        VIEW = new JButton("VIEW");
        VIEW.setBackground(new Color(120, 210, 255));
        OPTIONS = new JButton("OPTIONS");
        OPTIONS.setBackground(new Color(176, 176, 176));

        reportPane.add(refresh);
        reportPane.add(VIEW);
        reportPane.add(OPTIONS);

        // Empty panels take the north and south regions around the button stack.
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(new JPanel(), BorderLayout.NORTH);
        wrapper.add(reportPane, BorderLayout.CENTER);
        wrapper.add(new JPanel(), BorderLayout.SOUTH);

        // With no constraint, the wrapper takes the center region of the content pane's
        // BorderLayout.
        content.add(wrapper);
    }

    /**
     * Builds the info panel, holding the client-count label and a calendar, and adds it on the
     * content pane's WEST side; lblVclients shows its initial text until setLabels runs.
     */
    public void eastPane(Container content, int with, int height) {
        JPanel infoPane = new JPanel();
        infoPane.setPreferredSize(new Dimension(with, height));

        JPanel panelInfo = new JPanel();
        panelInfo.setPreferredSize(new Dimension(with - 10, (int) (height * .5)));
        panelInfo.setLayout(new GridLayout(1, 2, 2, 2));
        LBLclients = new JLabel("CLIENTS : ");
        lblVclients = new JLabel("AAA");
        panelInfo.add(LBLclients);
        panelInfo.add(lblVclients);
        JPanel receipt = new JPanel(new GridLayout(1, 2));
        receipt.setPreferredSize(new Dimension(with - 10,
                150));
        // Kept in a public static field, so it can be reached without a view reference and is
        // replaced by each new view.
        dateDebut = new JCalendar();
        // The receipt panel uses a GridLayout, which ignores these BorderLayout constraints and
        // places the label and the calendar side by side in add order.
        receipt.add(new JLabel("Choose Month:"), BorderLayout.NORTH);
        receipt.add(dateDebut, BorderLayout.SOUTH);

        infoPane.add(panelInfo, BorderLayout.NORTH);
        infoPane.add(receipt, BorderLayout.NORTH);
        content.add(infoPane, BorderLayout.WEST);
    }

    /**
     * A cancelled dialog returns null and nothing happens.
     */
    private void CLIENT_OPTIONS(CLIENT client) {
        String option = (String) JOptionPane.showInputDialog(
                null,
                "CHOOSE ONE OPTION !",
                "CLIENT OPTIONS -> " + client.CLIENT_NAME,
                JOptionPane.QUESTION_MESSAGE,
                ToshibaEagleView.icon,
                new String[]{"VIEW CLIENT STAFF", "CLIENT INFO"},
                "VIEW CLIENT STAFF");

        if (option != null) {
            switch (option) {
                case "VIEW CLIENT STAFF":
                    mClientEmployees = new HashMap<>();
                    // The field is replaced by a fresh fetch on every choice, and viewEmployees
                    // reads it from the field, so the fetch must come before that call.
                    mClientEmployees = ISHYIGA_CLOUD.getClientEmployees(client);
                    if (mClientEmployees.size() > 0) {
                        viewEmployees(client);
                    } else {
                        JOptionPane.showMessageDialog(null, "NO EMPLOYE FETCHED FOR " + client.CLIENT_NAME);
                    }
                    break;
                case "CLIENT INFO":
                    // CLIENT.toString supplies the table and the closing html tag; the opening
                    // html tag and the heading are added here.
                    JOptionPane.showMessageDialog(null, "<html>"
                            + "<h3>CLIENT INFO</h3>"
                            + client.toString());
                    break;
            }
        }
    }

    /**
     * Must run after eastPane has created lblVclients. The group counts include only real clients,
     * never placeholders, so five clients show ALL: 5, LG: 3, MD: 2, SM: 0.
     */
    private void setLabels() {
        lblVclients.setText("<html><table><tr><td>ALL: " + mClients.size()
                + "</td><td>LG: " + lesLarge.size()
                + "</td><td>MD: " + lesMedium.size()
                + "</td><td>SM: " + lesSmall.size()
                + "</td></tr></table></html>");
    }

    /**
     * Grants access when the user's access map has the code as a key with a non-null
     * CODE_FUNCTION, and shows an error dialog otherwise; a constructor must already have set the
     * static user.
     */
    public static boolean isAuthorised(String auth) {
        
        boolean authorite = user.access.get(auth) != null && user.access.get(auth).CODE_FUNCTION != null;
        System.out.println("authorite " + authorite);
        if (!authorite) {
            JOptionPane.showMessageDialog(null, "NOT AUTHORISED " + auth, "ATTENTION", JOptionPane.ERROR_MESSAGE);
        }
        return authorite;
    }

    /**
     * Builds a string grid with one row more than there are employees, with the titles in row 0,
     * so two employees give three rows and the titles appear both as the header and as the first
     * row.
     */
    private void viewEmployees(CLIENT client) {
        int linge = mClientEmployees.size();
        String tit[] = {"ID", "NAME", "EMAIL"};
        String[][] s1 = new String[linge + 1][tit.length];
        int i = 0;

        s1[i] = tit;
        // Rows follow the map's iteration order; i is advanced before writing, so employee data
        // starts at row 1.
        for (Map.Entry entry : mClientEmployees.entrySet()) {
            EMPLOYEE emp = (EMPLOYEE) entry.getValue();
            i++;

            s1[i][0] = "" + emp.ID_USER;
            s1[i][1] = emp.NAME_USER;
            s1[i][2] = emp.EMAIL_USER;

        }
        JTable tbl = new JTable();
        tbl.setModel(new DefaultTableModel(
                s1, tit));
        tbl.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS);
        tbl.setRowHeight(20);
        tbl.doLayout();
        tbl.validate();
        // showJTable receives the table, a title carrying the employee count, and the employee map
        // itself.
        new showJTable(tbl,
                client.CLIENT_NAME + ": " + mClientEmployees.size(),
                mClientEmployees);
    }
}
