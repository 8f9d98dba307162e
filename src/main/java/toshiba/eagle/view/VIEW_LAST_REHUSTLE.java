/*
 * Shows one Task_Credentias in a window: its toString2 text plus four buttons, each wired to its
 * own listener. MORE DATA opens a DATA window. Z STATUS and CIS ERROR TRACK read only the first
 * entry of tc.tasksPerformed. AUTHORITY LOGS asks for a date range and a limit, then queries
 * ISHYIGA_CLOUD for COMM_RRA_TRACK performances of this SDC. draw builds the layout and attaches
 * the listeners but does not call setVisible.
 */
package toshiba.eagle.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.LinkedList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.border.Border;

import toshiba.comm.ISHYIGA_CLOUD;

public class VIEW_LAST_REHUSTLE extends JFrame {

    /**
     * Shared by every listener. Because getFirst on an empty LinkedList throws
     * NoSuchElementException, the Z and CIS buttons need tasksPerformed to have at least one
     * entry.
     */
    Task_Credentias tc;
    JButton viewZstate;
    JButton cisErrTrc,viewRraComm;
    JButton data;
    public VIEW_LAST_REHUSTLE(Task_Credentias tc) {
        this.tc=tc;
        draw();
    }

    void draw() {
        // The text panel is 500 by 700 and the frame is 750 by 720.
        int w=700, h=700;
        JPanel panel = new JPanel();
        panel.setPreferredSize(new Dimension(w-200, h));       
        
        panel.add(new JLabel(tc.toString2()));     
        JPanel panelButtons = new JPanel();
        // Four rows in one column with 5-pixel gaps. The buttons fill the rows in the order they
        // are added below.
        panelButtons.setLayout(new GridLayout(4,1,5,5));
        panelButtons.setPreferredSize(new Dimension(150, 150));
        data=new JButton("MORE DATA");
        data.setBackground(Color.YELLOW);
        viewZstate=new JButton("Z STATUS");
        viewZstate.setBackground(Color.LIGHT_GRAY);
        viewRraComm=new JButton("AUTHORITY LOGS");
        viewRraComm.setBackground(Color.ORANGE);
        cisErrTrc=new JButton("CIS ERROR TRACK");
        cisErrTrc.setBackground(Color.RED);
        panelButtons.add(data);
        panelButtons.add(viewZstate);
        panelButtons.add(cisErrTrc);
        panelButtons.add(viewRraComm);
        
        // These must run after the buttons are created, since each one adds a listener to a field
        // that is null until assigned above.
        viewZ();
        cisErrTrc();
        viewRRACom();
        DATA();
        JPanel Pane = new JPanel();
        Pane.add(panel, BorderLayout.CENTER);
        Pane.add(panelButtons, BorderLayout.SOUTH);
        add(Pane);

        setSize(new Dimension(w + 50, h + 20));
        // Closing only hides the frame, so it is not disposed.
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        setResizable(false);
        // Needs the static icon in ToshibaEagleView to be loaded already, or this throws.
        setIconImage(ToshibaEagleView.icon.getImage());
        setTitle("TOSHIBA LAST REHUSTLE FOR "
                +tc.ssn+" | "+tc.NAME_TAXPAYER+" | "+tc.tin);
    }

    void DATA() {
        data.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                new DATA(tc);
            }
        });
    }

    void viewRRACom() {
        viewRraComm.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Both dialogs return null on cancel, and that value is passed on to the query as
                // it is.
                String debut = JOptionPane.showInputDialog("DEBUT YYYY-MM-DD ", ISHYIGA_CLOUD.startTime(0));
                String fin =JOptionPane.showInputDialog("FIN YYYY-MM-DD ", ISHYIGA_CLOUD.EndTime() + " 23:59:00");
                System.out.println("CMD "+debut+"      "+fin);
                   // If parsing fails the limit stays 1. Cancel also keeps 1, since
                   // Integer.parseInt(null) throws NumberFormatException.
                   int limit=1;
                   try
                   {
                    limit=Integer.parseInt(JOptionPane.showInputDialog("LIMIT","1"));
                   }
                    catch (NumberFormatException ee) {
                    System.err.println("Invalid number input "+ee);
                    }
                   // The filter is an XML fragment naming this SDC, and the limit is passed as a
                   // string.
                   LinkedList<Task_Performance> allzd = ISHYIGA_CLOUD.getTaskPerformanceNewImproved("<SDC_ID>"+tc.ssn+"</SDC_ID>", "COMM_RRA_TRACK", debut, fin, ""+limit);
                    if (allzd.size() > 0) {
                        // Only a non-empty result opens the table. Otherwise an information dialog
                        // repeats the range that was asked for.
                        ToshibaEagleView.showTaskPerformanceTable(allzd,"COMM_RRA_TRACK",debut,fin);
                    } else {
                        JOptionPane.showMessageDialog(null,"NO  LOGS FOUND\nFor START: "+debut+"\nEND: "+fin,"",JOptionPane.INFORMATION_MESSAGE);                       
                    }
            }
        });
    }

    void cisErrTrc() {
        cisErrTrc.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Only the first performance is checked. Its hasCISERRORTRCK flag decides between
                // the error dialog and a message.
                Task_Performance Tp=tc.tasksPerformed.getFirst();
                if (Tp.hasCISERRORTRCK) {
                    viewCisSdcError(tc,Tp);
                }
                else{ JOptionPane.showMessageDialog(null, "NO CIS ERROR TRACK AVAILABLE");}
            }
        });
    }

    void viewZ() {
        viewZstate.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {               
                // A null checkzd means no Z-day check ran. A non-null one with no states gives a
                // warning instead of the table.
                if (tc.tasksPerformed.getFirst().checkzd!=null) {
                    
                    if(tc.tasksPerformed.getFirst().checkzd.ZDAYSTATEs.size()>0){
                        showJTable.handleReceiptZDAY(tc.tasksPerformed.getFirst().checkzd);
                    }
                    else {
                        JOptionPane.showMessageDialog(null, "NO Z STATES FOUND","ATTENTION",JOptionPane.WARNING_MESSAGE);
                    }
                }
                else{
                    JOptionPane.showMessageDialog(null,"NO ZDAY CHECK PERFORMED");
                }
            }
        });
    }

    /**
     * The tc parameter shadows the field. Each of the four categories gets a panel with its
     * invoice_count and a button labelled with its error_count. The button opens viewErrors only
     * when that category's error_codes list is non-empty.
     */
    void viewCisSdcError( Task_Credentias tc,Task_Performance Tp) {
        Color colorPrim = new Color(235, 248, 255);
        JPanel walewale = new JPanel();
        
        walewale.setPreferredSize(new Dimension(600, 150));
        // With rows set to 2, GridLayout ignores the column count and works it out from the
        // component count: the 4 panels give 2 columns, so the grid is 2 by 2.
        walewale.setLayout(new GridLayout(2, 4, 2, 1));
        walewale.setBackground(colorPrim);
        Border blackline = BorderFactory.createTitledBorder("Invoice");
        JPanel pnlInvoice = new JPanel();
        pnlInvoice.setBorder(blackline);
        pnlInvoice.setLayout(new GridLayout(1, 2));
        pnlInvoice.setBackground(colorPrim);        
        // Tp is a parameter the listeners capture, so each button reads the category object as it
        // is when clicked.
        JButton btnInvoiceErr = new JButton("<html><h3>Errors: "+Tp.cis_invoice_track_error.error_count+"</h3>");
        btnInvoiceErr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(Tp.cis_invoice_track_error.error_codes.size()>0){
                ToshibaEagleView.viewErrors("INVOICE", Tp.cis_invoice_track_error.error_codes);
                }
            }
        });
        btnInvoiceErr.setBackground(new Color(252,94,58));
        pnlInvoice.add(new JLabel("<html><h2>" + Tp.cis_invoice_track_error.invoice_count + "</h2>", JLabel.CENTER));
        pnlInvoice.add(btnInvoiceErr);
        
        ///BODY TWO
        blackline = BorderFactory.createTitledBorder("Refund");
        JPanel pnlRefund = new JPanel();
        pnlRefund.setBorder(blackline);
        pnlRefund.setLayout(new GridLayout(1, 2));
        pnlRefund.setBackground(colorPrim);
        JButton btnRefundErr = new JButton("<html><h3>Errors: "+Tp.cis_refund_track_error.error_count+"</h3>");
        
        btnRefundErr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(Tp.cis_refund_track_error.error_codes.size()>0)
                {
                ToshibaEagleView.viewErrors("REFUND",Tp.cis_refund_track_error.error_codes );
                }
            }
        });
        btnRefundErr.setBackground(new Color(255,180,115));
        pnlRefund.add(new JLabel("<html><h2>" + Tp.cis_refund_track_error.invoice_count + "</h2>", JLabel.CENTER));
        pnlRefund.add(btnRefundErr);
        
       //PRO FORMA
       blackline = BorderFactory.createTitledBorder("Proforma");
        JPanel pnlProforma = new JPanel();
        pnlProforma.setLayout(new GridLayout(1, 2));
        pnlProforma.setBorder(blackline);
        pnlProforma.setBackground(colorPrim);
        JButton btnProfoErr = new JButton("<html><h3>Errors: "+Tp.cis_proforma_track_error.error_count+"</h3>");
        btnProfoErr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                 if(Tp.cis_proforma_track_error.error_codes.size()>0)
                {
                ToshibaEagleView.viewErrors("PROFORMA",Tp.cis_proforma_track_error.error_codes );
                }
            }
        });
        btnProfoErr.setBackground(new Color(255,226,36));
        pnlProforma.add(new JLabel("<html><h2>" + Tp.cis_proforma_track_error.invoice_count + "</h2>", JLabel.CENTER));
        pnlProforma.add(btnProfoErr);
        
        //ACHATS
        blackline = BorderFactory.createTitledBorder("Purchase");
        JPanel pnlAchats = new JPanel();
        pnlAchats.setBorder(blackline);
        pnlAchats.setLayout(new GridLayout(1, 2));
        pnlAchats.setBackground(colorPrim);
        JButton btnPurchaErr = new JButton("<html><h3>Errors: "+Tp.cis_purchase_track_error.error_count+"</h3>");
        btnPurchaErr.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                if(Tp.cis_purchase_track_error.error_codes.size()>0)
                {
                ToshibaEagleView.viewErrors("PURCHASE",Tp.cis_purchase_track_error.error_codes );
                }
            }
        });
        btnPurchaErr.setBackground(new Color(255,239,135));
        pnlAchats.add(new JLabel("<html><h2>" + Tp.cis_purchase_track_error.invoice_count + "</h2>", JLabel.CENTER));
        pnlAchats.add(btnPurchaErr);
        
        walewale.add(pnlInvoice);
        walewale.add(pnlRefund);
        walewale.add(pnlProforma);
        walewale.add(pnlAchats);

        // These go into the global look-and-feel defaults. Option panes and panels created after
        // this, anywhere in the program, also get this background.
        UIManager.put("OptionPane.background", colorPrim);
        UIManager.put("Panel.background", colorPrim);

        // The dialog is modal and holds the panel, so this call returns only after the user closes
        // it.
        JOptionPane.showMessageDialog(null, walewale, tc.ssn+" | CIS -> VSDC ERROR MONITORING", JOptionPane.WARNING_MESSAGE);

    }
}
