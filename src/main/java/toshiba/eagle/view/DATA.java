/*
 * Builds a dashboard window of counters for one or many SDC runs. Each included Task_Performance's
 * sale, refund and proforma counters are summed into fields, its Z-day states are merged per state
 * name, and the totals are drawn as HTML text on a 7-by-3 grid of buttons. The single-SDC
 * constructor reports the first task of one Task_Credentias. The multi-SDC constructor takes lists
 * of tasks and Z-day checks and first asks the user which versions to include. Both constructors
 * end in init, which resets the totals, runs calculate and then draw; clicking a cell opens a
 * per-SDC table built from sdc_data_view.
 */
package toshiba.eagle.view;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import models.VSDC_VERSION;

/**
 * The frame is the ActionListener for all of its grid buttons; actionPerformed maps a click back
 * to a report by comparing the event source with the stored button references.
 */
public class DATA extends JFrame implements ActionListener{
    /**
     * Set only by the single-SDC constructor, and read by draw for the window title in that mode.
     */
    Task_Credentias tc;
    /**
     * Filled by draw as [row][column] over the 7-by-3 grid; the report methods write into fixed
     * cells of it, and actionPerformed matches clicks against it.
     */
    JButton[][] buttons;
    
    /**
     * Hex colours placed into HTML font tags: MAJOR for the label text and SUB for the highlighted
     * values.
     */
    String colorTXT_MAJOR = "#FFFCF3";
    String colorTXT_SUB = "#E6C300";
    
    /**
     * The _P pair styles ordinary counters and the _E pair the error-style counters; draw
     * reassigns all four before any cell text is built.
     */
    String whiteFont_P = "<font size=5 color="+colorTXT_MAJOR+">";
    String orangeFont_P = "<font size=7 color="+colorTXT_SUB+">";
    
    String whiteFont_E = "<font size=5 color=#CA695A>";
    String orangeFont_E = "<font size=7 color=#FF510B>";
    
    /**
     * Invoice totals summed by DOCALCULATE over the included tasks; diffNS_totRece adds ns minus
     * totRece for each task.
     */
    int ns=0,
            totRece=0, diffNS_totRece=0,
            totRecNot=0, totRecErr=0,
            cis_err_trc_invoice_count=0, ns_incomplet=0;
    
    /**
     * Refund totals, summed the same way as the invoice fields; diffNR_totRece adds nr minus
     * totReceRef for each task.
     */
    int nr=0,
    totReceRef=0, diffNR_totRece=0,
            totRecRefNot=0, totReceRefErr=0,
            cis_err_trc_refund_count=0, nr_incomplet=0;
    
    /**
     * Proforma totals, which have no not-synced, sync-error or incomplete counts.
     */
    int ps=0,
    totRecPro=0, diffPS_totRece=0,
            cis_err_trc_proforma_count=0;
    
    /**
     * COUNT_ZD_BALANCED is summed from the Z checks in CHECKZD; the other two counters are summed
     * from the tasks in DOCALCULATE.
     */
    int generalCounter=0,zd_counter=0, COUNT_ZD_BALANCED=0;
    
    /**
     * Number of tasks counted into the totals: 1 in single mode, otherwise the number of tasks
     * whose version passes versionsCheck.
     */
    int sdc_count = 0;
    //*** CALCULATION FOR REPORT ***
    Task_Performance tp;
    /**
     * The single-SDC constructor never assigns this list, so it stays empty there; every
     * tps.isEmpty() test in the class is the single-versus-multi mode switch.
     */
    LinkedList<Task_Performance> tps = new LinkedList();
    LinkedList<Task_Performance> allzd = new LinkedList();
    /**
     * Merged Z-day states keyed by state name; init replaces it with a new map on every run.
     */
    HashMap<String, ALL_ZD_STATE> zstates = new HashMap();
    /**
     * Per-SDC rows keyed by SDC_ID; if two tasks share an SDC_ID, the later DOCALCULATE replaces
     * the earlier row.
     */
    HashMap<String, DATA_VIEW> sdc_data_view = new HashMap();
    
    /**
     * Every shown call of setVersionCheck sets exactly one of these flags; options reads them to
     * decide how versionsCheck is filled.
     */
    boolean allVersions=true, oneVersion=false, selectedVersion=false;
    
    /**
     * Used as a set: each key maps to itself, and calculate only checks whether a lookup is
     * non-null.
     */
    HashMap<String, String> versionsCheck = new HashMap();
    
    /**
     * The version dialogs in options must finish before init, because calculate filters every task
     * and Z check through versionsCheck.
     */
    DATA(LinkedList<Task_Performance> tps, LinkedList<Task_Performance> allzd){
        this.tps = tps;
        this.allzd = allzd;
        setVersionCheck(true, false, false);
        options();
        init();
    }
    
    void setVersionCheck(boolean allVersions, boolean oneVersion, boolean selectedVersion){
        this.allVersions=allVersions;
        this.oneVersion=oneVersion;
        this.selectedVersion=selectedVersion;
    }
    /**
     * The flags start as ALL, so cancelling the first dialog (a null answer) also adds every known
     * version.
     */
    void options(){
        versionsCheck = new HashMap();
        
        String viewVersion = (String) JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                "REPORT BY VERSION",
                JOptionPane.QUESTION_MESSAGE,
                ToshibaEagleView.icon,
                new String[]{"ALL","BY ONE VERSION","BY SELECTED VERSION"},
                "ALL");
            if(viewVersion!=null)
            switch (viewVersion) {
                case "ALL":
                    setVersionCheck(true, false, false);
                    break;
                case "BY ONE VERSION":
                    setVersionCheck(false, true, false);
                    break;
                case "BY SELECTED VERSION":
                    setVersionCheck(false, false, true);
                    break;
                default:
                    break;
            }
            
            // In ALL mode every versionIshyiga from the shared mapVersion is added, so no task is
            // filtered out.
            if(allVersions)
            for(Map.Entry m : ToshibaEagleView.mapVersion.entrySet()){
                VSDC_VERSION v = (VSDC_VERSION)m.getValue();
                versionsCheck.put(v.versionIshyiga, v.versionIshyiga);
            }
            
            // A second dialog lists every version. Cancelling it leaves versionsCheck empty, so
            // calculate includes no task and all totals stay at 0.
            if(oneVersion){
                String version = (String)JOptionPane.showInputDialog(null, "CHOOSE ONE OPTION !",
                "VERSIONS CHECK",
                JOptionPane.QUESTION_MESSAGE,
                ToshibaEagleView.icon,
                getVersionsArray(),
                "");
                if(version!=null)
                    versionsCheck.put(version, version);
            }
            // Shows one checkbox per version in a message dialog and adds only the boxes ticked
            // when it closes; with nothing ticked, all totals are 0.
            if(selectedVersion){
                LinkedList<JCheckBox> jcheck = new LinkedList();
                
                // With fewer than five versions div is 0; GridLayout then works out the columns
                // from the five fixed rows.
                int div = ToshibaEagleView.mapVersion.size()/5;
                JPanel pane = new JPanel();
                pane.setLayout(new GridLayout(5, div));
                String[] v = new String[ToshibaEagleView.mapVersion.size()];
                int i=0;
            for(Map.Entry m : ToshibaEagleView.mapVersion.entrySet()){
                v[i] = ((VSDC_VERSION)m.getValue()).versionIshyiga;
                JCheckBox now = new JCheckBox(v[i]);
                // The listener does nothing with the selection; the ticked state is read from
                // jcheck after the dialog returns.
                now.addActionListener(ae -> {
                    ae.getActionCommand();
                });
                jcheck.add(now);
                pane.add(now);
                i++;
            }
            JOptionPane.showMessageDialog(null, pane, "SELECT VERSIONS", JOptionPane.INFORMATION_MESSAGE);
            // v and jcheck were filled in the same loop, so index i names the same version in
            // both.
            for(i=0;i<v.length;i++)
                if(jcheck.get(i).isSelected())
                        versionsCheck.put(v[i], v[i]);
            }
    }
    
    /**
     * Fills the array in the map's iteration order, the same order the checkbox panel in options
     * uses.
     */
    String[] getVersionsArray(){
        String[] v = new String[ToshibaEagleView.mapVersion.size()];
        int i=0;
            for(Map.Entry m : ToshibaEagleView.mapVersion.entrySet()){
                v[i] = ((VSDC_VERSION)m.getValue()).versionIshyiga;
                i++;
            }
            return v;
    }
    
    /**
     * getFirst requires tasksPerformed to be non-empty. Only that first task is reported, and only
     * its version is put into versionsCheck; tps and allzd stay empty.
     */
    DATA(Task_Credentias tc){
        this.tc = tc;
        this.tp = tc.tasksPerformed.getFirst();
        versionsCheck.put(tp.VSDC_VERSION, tp.VSDC_VERSION);
        init();
    }
    
    /**
     * Zeroing every accumulator and making new maps keeps one run's totals from carrying into the
     * next; calculate must run before draw, which only reads the results.
     */
    void init(){
        ns=0;
        totRece=0;
        diffNS_totRece=0;
        totRecNot=0;
        totRecErr=0;
        cis_err_trc_invoice_count=0;
        ns_incomplet=0;
        nr=0;
        totReceRef=0;
        diffNR_totRece=0;
        totRecRefNot=0;
        totReceRefErr=0;
        cis_err_trc_refund_count=0;
        nr_incomplet=0;
        ps=0;
        totRecPro=0;
        diffPS_totRece=0;
        cis_err_trc_proforma_count=0;
        generalCounter=0;
        zd_counter=0; COUNT_ZD_BALANCED=0;
        sdc_count = 0;
        zstates = new HashMap();
        sdc_data_view = new HashMap();
        calculate();
        draw();
    }
    /**
     * Tasks are summed before the Z checks are merged, so that CHECKZD can find each SDC's
     * DATA_VIEW. Example: tasks with versions a, b, a and versionsCheck {a} give sdc_count 2, and
     * only the two a-tasks are summed.
     */
    void calculate(){
        if(tps.isEmpty()){
            sdc_count = 1;
            // Single mode: the one task is summed, and its own checkzd (possibly null) supplies
            // the Z-day data.
            DOCALCULATE(tp);
            CHECKZD(tp.checkzd);
        }else{
            if(versionsCheck.size()>1)sdc_count=0;
            for(int i=0;i<tps.size();i++){ 
                if(versionsCheck.get(tps.get(i).VSDC_VERSION)!=null){
                sdc_count++;
                DOCALCULATE(tps.get(i));
                }
            }
            for(int i=0;i<allzd.size();i++){
                if(versionsCheck.get(allzd.get(i).VSDC_VERSION)!=null)
                CHECKZD(allzd.get(i));
            }
        }
    }
    
    /**
     * A null check is ignored. Otherwise the check is attached to its SDC's DATA_VIEW (which
     * supplies the Z columns in viewRehustle), its balanced count is added, and its ZDAYSTATEs are
     * merged into zstates.
     */
    void CHECKZD(Task_Performance checkzd){
            if(checkzd!=null){
            if(sdc_data_view.get(checkzd.SDC_ID)!=null)
            sdc_data_view.get(checkzd.SDC_ID).checkzd = checkzd;
            
            COUNT_ZD_BALANCED+=checkzd.COUNT_ZD_BALANCED;
            // Single mode copies each state with one SDC; if the same state name appears twice in
            // the list, the later entry replaces the earlier one.
            if(tps.isEmpty()){
                for(int i=0;i<checkzd.ZDAYSTATEs.size();i++){
                    ALL_ZD_STATE zd = new ALL_ZD_STATE(
                            checkzd.ZDAYSTATEs.get(i).days_count,
                            1,
                            checkzd.ZDAYSTATEs.get(i).state);
                    zstates.put(checkzd.ZDAYSTATEs.get(i).state, zd);
                }
            }else
            for(int i=0;i<checkzd.ZDAYSTATEs.size();i++){
                String state = checkzd.ZDAYSTATEs.get(i).state;
                int days_count = checkzd.ZDAYSTATEs.get(i).days_count;
                ALL_ZD_STATE zd = zstates.get(state);
                if(zd==null){
                    zd = new ALL_ZD_STATE(days_count, 1,checkzd.ZDAYSTATEs.get(i).state);
                }else{
                    zd.count_days+=days_count;
                    zd.count_sdc++;
                }
                // The holder for this SDC comes from the state's scds map, or else from the shared
                // vsdcsMap; each state occurrence also records a one-SDC copy on that holder
                // through addState.
                Task_Credentias tc = zd.scds.get(checkzd.SDC_ID);
                if(tc==null)tc = ToshibaEagleView.vsdcsMap.get(checkzd.SDC_ID);
                tc.addState(new ALL_ZD_STATE(days_count, 1, state));
                zd.scds.put(checkzd.SDC_ID, tc);//in each status, put the SDC holding it
                zstates.put(state, zd);
            }
            }
    }
    
    /**
     * Registers a DATA_VIEW for the task's SDC_ID and adds every counter into the totals. Missing
     * counts are derived per task: ns 120 with totRece 100 adds 20. The three track-error objects
     * are dereferenced, so each must be non-null.
     */
    void DOCALCULATE(Task_Performance tp){
            sdc_data_view.put(tp.SDC_ID, new DATA_VIEW(tp, ToshibaEagleView.vsdcsMap.get(tp.SDC_ID)));
            ns+=tp.ns;
            totRece+=tp.totRece;
            diffNS_totRece+=(tp.ns-tp.totRece);
            totRecNot+=tp.totRecNot;
            totRecErr+=tp.totRecErr;
            cis_err_trc_invoice_count+=tp.cis_invoice_track_error.invoice_count;
            ns_incomplet+=tp.ns_incomplet;
            
            nr+=tp.nr;
            totReceRef+=tp.totReceRef;
            diffNR_totRece+=(tp.nr-tp.totReceRef);
            totRecRefNot+=tp.totRecRefNot;
            totReceRefErr+=tp.totReceRefErr;
            cis_err_trc_refund_count+=tp.cis_refund_track_error.invoice_count;
            nr_incomplet+=tp.nr_incomplet;
            
            ps+=tp.ps;
            totRecPro+=tp.totRecPro;
            diffPS_totRece+=(tp.ps-tp.totRecPro);
            cis_err_trc_proforma_count+=tp.cis_proforma_track_error.invoice_count;
            
            generalCounter+=tp.generalCounter;
            zd_counter+=tp.zd_counter;
    }
    /**
     * The button grid must exist before SALES, REFUNDS, PROFORMA, ZREPORT and SDC write into its
     * cells, so it is built first.
     */
    void draw(){
        int w = 800, h = 600;
        //** INIT PANEL ***
            JPanel Pane = new JPanel();
            int rows = 7, cols=3;
            Pane.setLayout(new GridLayout(rows, cols));
            
            buttons = new JButton[rows][cols];
            
            // Every cell gets a dark random background, a placeholder "row - col" label and this
            // frame as its listener before the report methods overwrite the text.
            for(int i=0; i < rows; i++)
                for(int j=0; j < cols; j++){
                    JButton btn = new JButton(i+" - "+j);
                    btn.setBackground(getRandomColor());
                    Pane.add(btn);
                    buttons[i][j] = btn;
                    buttons[i][j].addActionListener(this);
                }
                
                //*** set font color...
                whiteFont_P = "<font size=5 color="+colorTXT_MAJOR+">";
                orangeFont_P = "<font size=7 color="+colorTXT_SUB+">";
                
                whiteFont_E = "<font size=5 color=#EDFFFC>";
                orangeFont_E = "<font size=7 color=#FF510B>";
            
            
                //*** SET button contents
                SALES("SALES", 0);             
                REFUNDS("REFUNDS", 1);
                PROFORMA("PROFORMA", 2);
                ZREPORT("ZREPORT", 2);
                SDC("SDC", 2);
                System.out.println("xxxxx "+buttons.length);
                
                add(Pane);
                setSize(new Dimension(w+50, h+20));
                // Closing only hides the frame, so its data and buttons stay in memory.
                setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
                setIconImage(ToshibaEagleView.icon.getImage());
                // Single mode titles the window from tc and tp; multi mode shows how many versions
                // were selected.
                if(tps.isEmpty())                
                setTitle(""+tc.ssn+" | "+tc.NAME_TAXPAYER+" | "+tc.tin+" | "+tp.VSDC_VERSION+" | "+tp.TIME_PERFORMED);
                else
                    setTitle("TOSHIBA DASHBOARD | ALL SDC DATA VIEW | Vers: "+versionsCheck.size());
                setLocationRelativeTo(null);
                setVisible(true);
    }
    /**
     * Writes row 4 of the given column. Multi mode shows the number of included tasks and the
     * count of selected versions, or the version names joined by commas when one version was
     * chosen. Single mode shows the task's own version.
     */
    void SDC(String table, int col){
        //FONTS***
        String whiteZFont_P = "<font size=3.5 color="+colorTXT_MAJOR+">";
        String orangeZFont_P = "<font size=3.5 color="+colorTXT_SUB+">";
        //***********
        String ver =""+(tps.size()>0?versionsCheck.size():tp.VSDC_VERSION);
        if(oneVersion && tps.size()>0)ver = String.join(",", versionsCheck.keySet());
        String title = ("<html>"
        + "<table>"
                + "<tr><td>"+whiteZFont_P+"SDC REHUSTLED:</font></td><td>"+orangeZFont_P+ sdc_count+"</font></td></tr>"
                + "<tr><td>"+whiteZFont_P+(tps.size()>0?"ALL VERSIONS:":"SDC VERSION:")+"</font></td><td>"+ orangeZFont_P+ ver +"</font></td></tr>"
                + "<table>");
        
        int rowIndex=4;        
        buttons[rowIndex][col].setText(title);
    }
    
    /**
     * Row 5 shows the summed general counter and Z report count with comma grouping. Row 6 gets a
     * titled border, the balanced Z total and the number of Z states.
     */
    void ZREPORT(String table, int col){
        //FONTS***
        String whiteZFont_P = "<font size=3.5 color="+colorTXT_MAJOR+">";
        String orangeZFont_P = "<font size=3.5 color="+colorTXT_SUB+">";
        //***********
        
        String title = ("<html>"
        + "<table>"
                +"<tr><td>"+whiteZFont_P+"GENERAL COUNTER:</font></td><td>"+orangeZFont_P+setVirgule(""+generalCounter)+"</font></td></tr>"
                +"<tr><td>"+whiteZFont_P+"Z REPORT COUNT:</font></td><td>"+orangeZFont_P+setVirgule(""+zd_counter)+"</font></td></tr>"
                +"<table>");
        
        int rowIndex=5;
        buttons[rowIndex][col].setText(title);
        
        // Single-SDC mode reads the state count from tp.checkzd, 0 for an SDC without a Z-day
        // report. Multi-SDC mode uses the merged zstates.
        String zstate = "<tr><td>"+orangeZFont_P+"VIEW OTHER ( "+(tps.isEmpty()?""+(tp.checkzd==null?0:tp.checkzd.ZDAYSTATEs.size()):""+zstates.size())+" ) Z STATUSES</font></td></tr>";
        
        rowIndex=6;
        buttons[rowIndex][col].setBorder(getTitledButtonBorder_P("Z REPORT STATUS"));
        buttons[rowIndex][col].setText(("<html>"
        + "<table>"
                +"<tr><td><b>"+whiteZFont_P+"BALANCED:</b></font></td><td>"+orangeZFont_P+setVirgule(""+COUNT_ZD_BALANCED)+"</td></tr>"
                + zstate
                +"</table>"
                + "</html>"));
    }
    
    /**
     * _P borders have a light green title, _E borders an orange-red one.
     */
    Border getTitledButtonBorder_P(String titre){
        return getTitledButtonBorder(titre, new Color(225, 255, 218));
    }
    Border getTitledButtonBorder_E(String titre){
        return getTitledButtonBorder(titre, new Color(255, 81, 11));
    }
    
    /**
     * Titled border with a bold 14-point Arial title placed below the top edge, in the given
     * colour.
     */
    Border getTitledButtonBorder(String titre, Color color) {
        TitledBorder title = BorderFactory.createTitledBorder (titre);
        title.setTitleColor(color);//setTitleColor
        Font f = new Font ("Arial", Font.BOLD, 14);//BOLD- LARGE FONT title
        title.setTitleFont (f);
        title.setTitlePosition(TitledBorder.BELOW_TOP);
        return title;
    }
    /**
     * The text goes through setVirgule before it is wrapped, so it is expected to be a number; for
     * example "1234" is shown as "1,234" inside the font tag.
     */
    String getTitle(String txt,String font){
       return ("<html>"+
                        font+setVirgule(txt)+"</font>"
                       + "</html>");
    }
    String setButtonText_P(String txt){
        return getTitle(txt, orangeFont_P);
    }
    String setButtonText_E(String txt){
        return getTitle(txt, orangeFont_E);
    }
    // SALES||INVOICES REPORT
    void SALES(String table, int col){
        int row = 0;
        //****************************************** SALES ***************************************************
        buttons[row][col].setBorder(getTitledButtonBorder_P("SDC "+table+" DATA"));//SDC INVOICE DATA
        buttons[row][col].setText(setButtonText_P(""+ns));
        row++; 
        buttons[row][col].setBorder(getTitledButtonBorder_P("SYNC "+table+" AUTHORITY"));//SYNC INVOICE AUTHORITY
        buttons[row][col].setText(setButtonText_P(""+totRece));
        row++;                
        buttons[row][col].setBorder(getTitledButtonBorder_P("MISSING "+table+" TO SYNC AUTHORITY"));//MISSING SALE TO SYNC
        buttons[row][col].setText(setButtonText_P(""+diffNS_totRece));
        row++;
        buttons[row][col].setBorder(getTitledButtonBorder_E(table+" NOT SYNCED AUTHORITY"));//SALE NOT SYNCED to AUTHORITY
        buttons[row][col].setText(setButtonText_E(""+totRecNot));
        row++;
        buttons[row][col].setBorder(getTitledButtonBorder_P(table+" SYNC ERROR AUTHORITY"));//SALE SYNC ERROR AUTHORITY
        buttons[row][col].setText(setButtonText_P(""+totRecErr));
        row++;
        buttons[row][col].setBorder(getTitledButtonBorder_E(table+" CIS ERROR"));//INVOICE CIS ERROR
        buttons[row][col].setText(setButtonText_E(""+cis_err_trc_invoice_count));
        row++;
        buttons[row][col].setBorder(getTitledButtonBorder_E(table+" CIS INCOMPLETE"));//INVOICE INCOMPLETE
        buttons[row][col].setText(setButtonText_E(""+ns_incomplet));
    }
    
    // REFUNDS || CREDIT NOTES REPORT
    void REFUNDS(String table, int col){
        int row = 0;
        //****************************************** REFUNDS **************************************************
        buttons[row][col].setBorder(getTitledButtonBorder_P("SDC "+table+" DATA"));//SDC REFUND DATA
        buttons[row][col].setText(setButtonText_P(""+nr));
        row++;                   
        buttons[row][col].setBorder(getTitledButtonBorder_P("SYNC "+table+" AUTHORITY"));//SYNC REFUND AUTHORITY
        buttons[row][col].setText(setButtonText_P(""+totReceRef));
        row++;                
        buttons[row][col].setBorder(getTitledButtonBorder_P("MISSING "+table+" TO SYNC AUTHORITY"));//MISSING REFUND TO SYNC
        buttons[row][col].setText(setButtonText_P(""+diffNR_totRece));
        row++;
        buttons[row][col].setBorder(getTitledButtonBorder_E(table+" NOT SYNCED AUTHORITY"));//REFUND NOT SYNCED to AUTHORITY
        buttons[row][col].setText(setButtonText_E(""+totRecRefNot));
        row++;
        buttons[row][col].setBorder(getTitledButtonBorder_P(table+" SYNC ERROR AUTHORITY"));//REFUND SYNC ERROR AUTHORITY
        buttons[row][col].setText(setButtonText_P(""+totReceRefErr));
        row++;  
        buttons[row][col].setBorder(getTitledButtonBorder_E(table+" CIS ERROR"));//REFUND CIS ERROR
        buttons[row][col].setText(setButtonText_E(""+cis_err_trc_refund_count));
        row++;
        buttons[row][col].setBorder(getTitledButtonBorder_E(table+" CIS INCOMPLETE"));//REFUND INCOMPLETE
        buttons[row][col].setText(setButtonText_E(""+nr_incomplet));
    }
    
    // PROFORMA || Billing INVOICE REPORT
    void PROFORMA(String table, int col){
        int row = 0;
        
        //****************************************** PROFORMA **************************************************
        buttons[row][col].setBorder(getTitledButtonBorder_P("SDC "+table+" DATA"));//SDC PROFORMA DATA
        buttons[row][col].setText(setButtonText_P(""+ps));
        row++;
        buttons[row][col].setBorder(getTitledButtonBorder_P("SYNC "+table+" AUTHORITY"));//SYNC PROFORMA AUTHORITY
        buttons[row][col].setText(setButtonText_P(""+totRecPro));
        row++;
        buttons[row][col].setBorder(getTitledButtonBorder_P("MISSING "+table+" TO SYNC AUTHORITY"));//MISSING PROFORMA TO SYNC
        buttons[row][col].setText(setButtonText_P(""+diffPS_totRece));
        row++;
        buttons[row][col].setBorder(getTitledButtonBorder_P(table+" CIS ERROR"));//PROFORMA CIS ERROR
        buttons[row][col].setText(setButtonText_P(""+cis_err_trc_proforma_count));
    }
    /**
     * Each channel is a random int in [min, max): red 8-14, green 50-79 and blue 0-9, so every
     * cell gets a slightly different dark green.
     */
    Color getRandomColor(){
        int minR = 8,maxR = 15, minG = 50, maxG = 80, minB = 0, maxB = 10;
        return new Color(
                (int) (Math.random()*(maxR-minR)) + minR,
                (int) (Math.random()*(maxG-minG)) + minG,
                (int) (Math.random()*(maxB-minB)) + minB);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        //**** SALES ***
        boolean isSales  =   e.getSource()==buttons[0][0] ||
                                        e.getSource()==buttons[1][0] ||
                                        e.getSource()==buttons[2][0] ||
                                        e.getSource()==buttons[3][0] ||
                                        e.getSource()==buttons[4][0] ||
                                        e.getSource()==buttons[5][0] ||
                                        e.getSource()==buttons[6][0];
        //**** Refunds  ***
        boolean isRefunds  =   e.getSource()==buttons[0][1] ||
                                        e.getSource()==buttons[1][1] ||
                                        e.getSource()==buttons[2][1] ||
                                        e.getSource()==buttons[3][1] ||
                                        e.getSource()==buttons[4][1] ||
                                        e.getSource()==buttons[5][1] ||
                                        e.getSource()==buttons[6][1];
        //**** Proforma  ***
        boolean isProforma  =   e.getSource()==buttons[0][2] ||
                                        e.getSource()==buttons[1][2] ||
                                        e.getSource()==buttons[2][2] ||
                                        e.getSource()==buttons[3][2];
        
        boolean isSDCINFO = e.getSource()==buttons[4][2];
        boolean isZstates = e.getSource()==buttons[6][2];
        
        
        if(isSales)
        viewDashReport("INVOICE",true,false, false);   
            else
        if(isRefunds)
        viewDashReport("REFUND",false,true, false);
            else
        if(isProforma)
        viewDashReport("PROFORMA",false,false, true);
            else
        if(isSDCINFO)
        ALL_SDC_OPTIONS();
            else
        if(isZstates){// VIEW ALL ZD STATUSES...
            // With no merged states, clicking shows nothing.
            if(zstates.size()>0){
                int i=0;
                String[] titre = new String[]{"ZD STATUS","DAYS COUNT","NUMBER OF SDC"};
                // One extra row is allocated: row 0 repeats the titles, and the states fill rows
                // from 1 in map iteration order.
                String[][] data = new String[zstates.entrySet().size()+1][titre.length];
                data[0] = titre;
                i++;
                for(Map.Entry map : zstates.entrySet()){
                    ALL_ZD_STATE track = (ALL_ZD_STATE)map.getValue();
                data[i][0] = ""+track.state;
                data[i][1] = ""+track.count_days;
                data[i][2] = ""+track.count_sdc;
                i++;
                }
                
            showJTable.showSmallTable(data, titre, zstates, "ALL SDC Z REPORT STATUSES");
            }
        }
    }
    /**
     * In multi mode a dialog comes first and its REHUSTLES choice opens viewRehustle; in single
     * mode viewRehustle opens directly.
     */
    void ALL_SDC_OPTIONS(){
        if(tps.size()>0){
        String options = (String) JOptionPane.showInputDialog(null, "ALL SDC OPTIONS",
                "REPORT",
                JOptionPane.QUESTION_MESSAGE,
                ToshibaEagleView.icon,
                new String[]{"REHUSTLES","REHUSTLE BY TIME"},
                "REHUSTLES");
                if(options!=null)
            switch (options) {
                case "REHUSTLES":
                    viewRehustle();
                    break;
                case "REHUSTLE BY TIME":
                    break;
                default:
                    break;
            }
        }
        else
            viewRehustle();
    }
    
    /**
     * One row per entry of sdc_data_view across 27 columns; row 0 repeats the titles because
     * filling starts at i=1. Each missing column is derived as count minus sync, for example 50
     * and 47 give 3.
     */
    void viewRehustle(){
        int size = sdc_data_view.size();
            String[] titre = null;
            String[][] s1 = null;
                        titre = new String[]{"SDC ID","NAME TAXAPAYER", "VERSION", "LAST REHUSTLE",
                            "Z REPORT COUNT","Z BALANCED","Z UNBALANCED", "OTHER Z STATUS",
                        "GENERAL COUNTER",
                        "INVOICE SDC DATA","SYNC INVOICE AUTHORITY","MISSING INVOICE TO SYNC", "INVOICE NOT SYNCED AUTHORITY","INVOICE SYNC ERROR"
                                , "INVOICE CIS ERROR", "INVOICE INCOMPLETE",
                        "REFUND SDC DATA","SYNC REFUND AUTHORITY","MISSING REFUND TO SYNC", "REFUND NOT SYNCED AUTHORITY","REFUND SYNC ERROR"
                                , "REFUND CIS ERROR", "REFUND INCOMPLETE",
                        "PROFORMA SDC DATA","SYNC PROFORMA AUTHORITY","MISSING PROFORMA TO SYNC", "PROFORMA CIS ERROR"};
                        s1 = new String[size+1][titre.length];
                        System.out.println(titre.length+" titre.length");
                        int i=1;
                        for(Map.Entry map : sdc_data_view.entrySet()){
                            DATA_VIEW data = (DATA_VIEW)map.getValue();
                            s1[i][0] = data.ME.ssn;
                            s1[i][1] = data.ME.NAME_TAXPAYER;
                            s1[i][2] = data.tp.VSDC_VERSION;
                            s1[i][3] = data.tp.TIME_PERFORMED;
                            
                            // checkzd is set only by CHECKZD; an SDC with no matching Z check
                            // shows 0 in all four Z columns.
                            if(data.checkzd!=null){
                            s1[i][4] = ""+data.checkzd.COUNT_ZD;
                            s1[i][5] = ""+data.checkzd.COUNT_ZD_BALANCED;
                            s1[i][6] = ""+data.checkzd.COUNT_ZD_UNBALANCED;
                            s1[i][7] = ""+data.checkzd.getOtherZstatusSum();
                            }
                            else{
                                s1[i][4] = "0";
                                s1[i][5] = "0";
                                s1[i][6] = "0";
                                s1[i][7] = "0";
                            }
                            
                            s1[i][8] = ""+data.tp.generalCounter;
                            
                            DATA_VIEW.RECEIPT receiptSale = data.SALE;
                            s1[i][9] = ""+receiptSale.count;
                            s1[i][10] = ""+receiptSale.sync;
                            s1[i][11] = ""+(receiptSale.count-receiptSale.sync);
                            s1[i][12] = ""+receiptSale.not_sync;
                            s1[i][13] = ""+receiptSale.sync_error;
                            s1[i][14] = ""+receiptSale.cis_err_trc_count;
                            s1[i][15] = ""+receiptSale.incomplete;
                            
                            DATA_VIEW.RECEIPT receiptRefund = data.REFUND;
                            s1[i][16] = ""+receiptRefund.count;
                            s1[i][17] = ""+receiptRefund.sync;
                            s1[i][18] = ""+(receiptRefund.count-receiptRefund.sync);
                            s1[i][19] = ""+receiptRefund.not_sync;
                            s1[i][20] = ""+receiptRefund.sync_error;
                            s1[i][21] = ""+receiptRefund.cis_err_trc_count;
                            s1[i][22] = ""+receiptRefund.incomplete;
                            
                            DATA_VIEW.RECEIPT receiptProforma = data.PROFORMA;
                            s1[i][23] = ""+receiptProforma.count;
                            s1[i][24] = ""+receiptProforma.sync;
                            s1[i][25] = ""+(receiptProforma.count-receiptProforma.sync);
                            s1[i][26] = ""+receiptProforma.cis_err_trc_count;
                            i++;
                        }
                //*** FINALIZE DISPLYAING...
                if(s1!=null && titre!=null){
                    s1[0] = titre;
                        JTable j = new JTable();
                        j.setModel(new DefaultTableModel(s1, titre));
                        j.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                        j.setRowHeight(20);
                        j.doLayout();//re-adjust to the rest of columns...
                        j.validate();
                    new showJTable(j, "SDC INFO : DASHBOARD REPORT");
                }
    }
    
    /**
     * Works only in multi mode; in single mode a click on these cells does nothing. The flags
     * choose the SALE, REFUND or PROFORMA receipt, and a cancelled dialog shows nothing.
     */
    void viewDashReport(String frag, boolean isSales, boolean isRefunds, boolean isProforma){
        if(tps.size()>0){
        String options = (String) JOptionPane.showInputDialog(null, "VIEW "+frag+" REPORT, choose to view : ",
                "VIEW "+frag+" REPORT",
                JOptionPane.QUESTION_MESSAGE,
                ToshibaEagleView.icon,
                new String[]{"ALL"},
                "ALL");
                if(options!=null){
                    
                    int size = sdc_data_view.size();
                    String[] titre = null;
                            String[][] s1 = null;
                    
                    switch (options) {
                        case "ALL":
                            titre = new String[]{"SDC ID","NAME TAXAPAYER", "VERSION", "LAST REHUSTLE",
                        frag+" SDC DATA","SYNC "+frag+" AUTHORITY","MISSING "+frag+" TO SYNC", frag+" NOT SYNCED AUTHORITY",frag+" SYNC ERROR"
                                , frag+" CIS ERROR", frag+" INCOMPLETE"};
                        // The proforma title array has 8 columns instead of 11, so its CIS error
                        // value moves to column 7.
                        if(isProforma)
                        titre = new String[]{"SDC ID","NAME TAXAPAYER", "VERSION", "LAST REHUSTLE",
                        frag+" SDC DATA","SYNC "+frag+" AUTHORITY","MISSING "+frag+" TO SYNC" ,frag+" CIS ERROR"};
                    // Size plus one rows, with row 0 later overwritten by the titles, the same
                    // layout as viewRehustle.
                    s1 = new String[size+1][titre.length];
                        System.out.println(titre.length+" titre.length");
                        int i=1;
                        for(Map.Entry map : sdc_data_view.entrySet()){
                            DATA_VIEW data = (DATA_VIEW)map.getValue();
                            s1[i][0] = data.ME.ssn;
                            s1[i][1] = data.ME.NAME_TAXPAYER;
                            s1[i][2] = data.tp.VSDC_VERSION;
                            s1[i][3] = data.tp.TIME_PERFORMED;

                            DATA_VIEW.RECEIPT receipt = data.SALE;
                            if(isRefunds)receipt = data.REFUND;
                            else
                            if(isProforma)receipt = data.PROFORMA;
                            s1[i][4] = ""+receipt.count;
                            s1[i][5] = ""+receipt.sync;
                            s1[i][6] = ""+(receipt.count-receipt.sync);
                            if(!isProforma){
                            s1[i][7] = ""+receipt.not_sync;
                            s1[i][8] = ""+receipt.sync_error;
                            s1[i][9] = ""+receipt.cis_err_trc_count;
                            s1[i][10] = ""+receipt.incomplete;
                            }else{ /** only for proforma two columns will be omitted... **/
                            s1[i][7] = ""+receipt.cis_err_trc_count;
                            }
                            i++;
                        }
                            break;
                        default:
                            break;
                    }

                //*** FINALIZE DISPLYAING...
                if(s1!=null && titre!=null){
                    s1[0] = titre;
                        JTable j = new JTable();
                        j.setModel(new DefaultTableModel(s1, titre));
                        j.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
                        j.setRowHeight(20);
                        j.doLayout();//re-adjust to the rest of columns...
                        j.validate();
                    new showJTable(j, frag+": DASHBOARD REPORT");
                }
                }
        }
    }
    
    //**** JUST A COMMA SEPARATOR HELPER
    public static String setVirgule(String frw){
        // Walks the string from the right and puts a comma before every third character unless
        // that character is '-', then reverses the result. Example: "1234567" builds "765,432,1"
        // and returns "1,234,567"; "-123" stays "-123" because the sign is the fourth character.
        String setString = "";
        int k = 0;
        for(int i =frw.length()-1;i>=0; i--){
            k++;
            if((k-1) %3 == 0 && k-1!=0 && frw.charAt(i)!='-')setString+=",";
            setString+=frw.charAt(i);
        }
        return inverse(setString);
    }
    /**
     * Reverses the string one character at a time; setVirgule needs this because it builds its
     * output backwards.
     */
    static String inverse(String frw){
        String l = "";
        for(int i = frw.length()-1; i>=0; i--){
            l+=frw.charAt(i);
        }
        return l;
    }
    
    /**
     * One merged Z-day state: count_days sums the days over SDCs, count_sdc counts contributing
     * SDC entries, and scds maps each SDC_ID to its holder.
     */
    public static class ALL_ZD_STATE{
        public int count_days;
        public int count_sdc;
        public String state;
        //**** hashmap of SDC that has this state, and with so many days_count...
        public HashMap<String, Task_Credentias> scds = new HashMap();
        
        public ALL_ZD_STATE(int count_days, int count_sdc, String state){
            this.count_days = count_days;
            this.count_sdc = count_sdc;
            this.state = state;
        }
    }
}
