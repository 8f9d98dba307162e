/*
 * Checks the parsing rules the view and its task classes rely on: minutes since a time, the tagged
 * and semicolon layouts of task performance reports, request XML round trips, the cloud library's
 * number readers and the name search. Each Task_Performance case is built by perf, so only the
 * layout under test varies between cases. The tagged REHUSTLE case replaces the static vsdcsMap,
 * and that map stays set for any test that runs after it.
 */
package toshiba.eagle.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import HTTP_URL.Igicu;

import constants.Constants;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import models.task_set_sdc_param;

import org.junit.Test;

/** The rules the Eagle jobs rest on. */
public class EagleRulesTest {

    /**
     * Wraps a task code and two info fields in a performance report whose SDC id, task id, time,
     * status and version stay fixed.
     */
    static String perf(String code, String info1, String info2) {
        return "<SDC_ID>SDC010000003</SDC_ID><ID_TASK_PERFOMED>7</ID_TASK_PERFOMED><CODE_TASK>" + code
                + "</CODE_TASK><TIME_PERFORMED>2026-12-01 10:00:00</TIME_PERFORMED><STATUS_PERFORMED>REPORT_ZD</STATUS_PERFORMED>"
                + "<VSDC_VERSION>VSDC 8.0.1 HIPPO</VSDC_VERSION><INFO_1>" + info1 + "</INFO_1><INFO_2>" + info2 + "</INFO_2>";
    }

    @Test
    public void minutesSinceARehustleAndZeroForATimeThatDoesNotParse() {
        // Goes back 150 minutes and 30 seconds; the extra half minute keeps the moment mid-minute,
        // so the milliseconds the test takes cannot turn the result into 149 or 151.
        String ago = Constants.dateFormatHH.format(new Date(System.currentTimeMillis() - 150 * 60000L - 30000));
        assertEquals(150, ToshibaEagleView.diffRehustleMin(ago));
        // A text that does not parse as a time gives 0 rather than an exception.
        assertEquals(0, ToshibaEagleView.diffRehustleMin("yesterday"));
    }

    @Test
    public void rehustleTaggedLayoutWithCisErrorsReadsTheBonProformaOfAPosSdc() {
        // vsdcsMap is static and is replaced here, so what this test registers stays in place for
        // tests that run later.
        ToshibaEagleView.vsdcsMap = new HashMap<>();
        // Credentials of an SDC whose VCIS_MODEL is POS, stored under its ssn so the report below,
        // with the same SDC_ID, can find it.
        Task_Credentias pos = new Task_Credentias("<SDC_ID>SDC010000003</SDC_ID><sleeptimeMin>15</sleeptimeMin><VCIS_USER_ID>1</VCIS_USER_ID><VCIS_USER_PWD>1</VCIS_USER_PWD><VCIS_MODEL>POS</VCIS_MODEL>");
        ToshibaEagleView.vsdcsMap.put(pos.ssn, pos);
        // Invoice errors: 3 invoices and two codes, V03 on 2 invoices and V07 on 1; none is the
        // same block with zero counts and no codes.
        String track = "<INVCT>3</INVCT><ERRCT>2</ERRCT><ERRCDS><ERRCD><CD>V03</CD><INVCT>2</INVCT></ERRCD><ERRCD><CD>V07</CD><INVCT>1</INVCT></ERRCD></ERRCDS>";
        String none = "<INVCT>0</INVCT><ERRCT>0</ERRCT><ERRCDS/>";
        Task_Performance tp = new Task_Performance(perf("REHUSTLE",
                "<INFO_ZD><GENERAL_COUNTER>4000</GENERAL_COUNTER><ZD_REPORT>12</ZD_REPORT><FREE_MEMORY>2048</FREE_MEMORY></INFO_ZD>",
                "<INFO_RECEIPT><RECEIPT_SALES>90</RECEIPT_SALES><RECEIPT_SALES_NO>1</RECEIPT_SALES_NO><RECEIPT_SALES_ERROR>2</RECEIPT_SALES_ERROR>"
                + "<RECEIPT_REFUND>9</RECEIPT_REFUND><RECEIPT_REFUND_NO>0</RECEIPT_REFUND_NO><RECEIPT_REFUND_ERROR>0</RECEIPT_REFUND_ERROR>"
                + "<RECEIPT_PROFORMA>4</RECEIPT_PROFORMA><RECEIPT_PROFORMA_NO>0</RECEIPT_PROFORMA_NO><RECEIPT_PROFORMA_ERROR>0</RECEIPT_PROFORMA_ERROR>"
                + "<ZNS>100</ZNS><ZNR>10</ZNR><ZPS>5</ZPS><INVOICE_INCOMPLETE>1</INVOICE_INCOMPLETE><REFUND_INCOMPLETE>0</REFUND_INCOMPLETE>"
                + "<RECEIPT_CIS_ERROR><INVOICE>" + track + "</INVOICE><REFUND>" + none + "</REFUND><PROFORMA>" + none
                + "</PROFORMA><BON_PROFORMA><INVCT>6</INVCT><ERRCT>1</ERRCT><ERRCDS/></BON_PROFORMA><BON_LIVRAISON>" + none + "</BON_LIVRAISON></RECEIPT_CIS_ERROR></INFO_RECEIPT>"));
        // GENERAL_COUNTER, ZD_REPORT, RECEIPT_SALES, ZNS and ZPS land in generalCounter,
        // zd_counter, totRece, ns and ps.
        assertEquals(4000, tp.generalCounter);
        assertEquals(12, tp.zd_counter);
        assertEquals(90, tp.totRece);
        assertEquals(100, tp.ns);
        assertEquals(5, tp.ps);
        assertTrue(tp.hasCISERRORTRCK);
        assertEquals(3, tp.cis_invoice_track_error.invoice_count);
        // Error codes keep document order, so index 1 is V07, the second ERRCD.
        assertEquals("V07", tp.cis_invoice_track_error.error_codes.get(1).error_code);
        // getErrorDefinition gives the text of a code; V07 reads as INVALID TAX NUMBER.
        assertEquals("INVALID TAX NUMBER", tp.cis_invoice_track_error.error_codes.get(1).getErrorDefinition());
        // 6 is the INVCT of BON_PROFORMA, not the 0 of PROFORMA: for this POS SDC the proforma
        // track comes from the bon proforma block.
        assertEquals(6, tp.cis_proforma_track_error.invoice_count);
    }

    @Test
    public void rehustleSemicolonLayoutTakesTheVersionAndNsNrOfSevenFields() {
        // INFO_1 is counter;ZD count;free memory; INFO_2 has seven fields, the fifth the version
        // and the sixth and seventh ns and nr.
        Task_Performance tp = new Task_Performance(perf("REHUSTLE", "120;4;2048", "50;1;6;0;VSDC 7.5.2 ZEBRA;52;7"));
        assertEquals(120, tp.generalCounter);
        assertEquals(2048, tp.freeMem);
        // totRecNot is the second INFO_2 field, 1 here.
        assertEquals(1, tp.totRecNot);
        assertEquals("VSDC 7.5.2 ZEBRA", tp.VSDC_VERSION);
        assertEquals(52, tp.ns);
        assertEquals(7, tp.nr);
        // With six INFO_2 fields and two INFO_1 fields, ns and freeMem stay 0: those values are
        // read only from the longer layout.
        Task_Performance six = new Task_Performance(perf("REHUSTLE", "120;4", "50;1;6;0;VSDC 7.5.2 ZEBRA;52"));
        assertEquals(0, six.ns);
        assertEquals(0, six.freeMem);
    }

    @Test
    public void zdayChecksumCommTrackAndPullLayouts() {
        // INFO_2 starts with two counts, then holds the ZDAYSTATE list of one ZD per state with
        // its days.
        Task_Performance zd = new Task_Performance(perf("PUSH_RECEIPT_ZDAY", "30;27",
                "2;1;<ZDAYSTATE><ZD><STATE>UNBALANCED</STATE><DAYS><DAY>2026-12-14</DAY><DAY>2026-12-12</DAY></DAYS></ZD><ZD><STATE>NOT_PERFORMED</STATE><DAYS><DAY>2026-12-10</DAY></DAYS></ZD></ZDAYSTATE>"));
        assertEquals(30, zd.COUNT_ZD);
        // COUNT_ZD_UNBALANCED is the first INFO_2 field, 2 here.
        assertEquals(2, zd.COUNT_ZD_UNBALANCED);
        assertEquals(2, zd.ZDAYSTATEs.get(0).days_count);
        // Days keep document order, so index 1 of the UNBALANCED entry is its second DAY.
        assertEquals("2026-12-12", zd.ZDAYSTATEs.get(0).days.get(1).DAY);
        assertEquals(1, zd.getOtherZstatusSum());
        // Without a ZDAYSTATE block the state list is empty, not null.
        assertEquals(0, new Task_Performance(perf("PUSH_RECEIPT_ZDAY", "30;30", "0;0")).ZDAYSTATEs.size());

        // UNMATCH lists receipt numbers split on ::, so 12::15 gives 12 and 15; INV_VALID_ERROR
        // gives the errored invoices, here 21.
        String receipt = "<COUNT_VSDC_DATA>40</COUNT_VSDC_DATA><COUNT_VCIS>40</COUNT_VCIS><COUNT_VSDC>38</COUNT_VSDC><COUNT_UNMATCH>2</COUNT_UNMATCH>"
                + "<COUNT_INCOMPLETE>0</COUNT_INCOMPLETE><SYNC_SUCCESS>39</SYNC_SUCCESS><SYNC_ERROR>1</SYNC_ERROR><UNMATCH>12::15</UNMATCH><INCOMPLETE/>"
                + "<VALID_ERROR_CDS><ERRCD><CD>V07</CD><INVCT>1</INVCT></ERRCD></VALID_ERROR_CDS><VALID_ERROR>1</VALID_ERROR><INV_VALID_ERROR><INV>21</INV></INV_VALID_ERROR>";
        // The refund copy gets an empty UNMATCH, and the greedy pattern replaces everything from
        // VALID_ERROR_CDS to the single closing INV_VALID_ERROR with an empty VALID_ERROR_CDS.
        String empty = receipt.replace("<UNMATCH>12::15</UNMATCH>", "<UNMATCH/>").replaceAll("<VALID_ERROR_CDS>.*</INV_VALID_ERROR>", "<VALID_ERROR_CDS/>");
        Task_Performance check = new Task_Performance(perf("VSDC_VCIS_RECEIPT_CHECKSUM", "<VSDC_VCIS_CHECKSUM><CHECKSUM><ZD_STATUS>UNBALANCED</ZD_STATUS><DAY>2026-12-14</DAY><INVOICE>"
                + receipt + "</INVOICE><REFUND>" + empty + "</REFUND></CHECKSUM></VSDC_VCIS_CHECKSUM>", "1"));
        assertEquals(1, check.CHECKSUMS.size());
        assertEquals(15, (int) check.CHECKSUMS.get(0).invoices.UNMATCH.get(1));
        assertEquals(21, (int) check.CHECKSUMS.get(0).invoices.VALID_ERRORED.get(0));
        // An empty UNMATCH element gives an empty list.
        assertEquals(0, check.CHECKSUMS.get(0).refunds.UNMATCH.size());
        // 2 matches the size of the invoice UNMATCH list, the longest list in this checksum.
        assertEquals(2, check.CHECKSUMS.get(0).MAX_RECEIPT_SIZE);

        // SENT_RRA arrives with TAG_S and TAG_I in place of the angle brackets, so TAG_SinvIdTAG_I
        // is read back as <invId>.
        Task_Performance comm = new Task_Performance(perf("COMM_RRA_TRACK", "<SID>7</SID><TB>INVOICE</TB><TOT>10</TOT><CT>8</CT>",
                "<SENT_RRA>TAG_SinvIdTAG_I7TAG_S/invIdTAG_I</SENT_RRA><ERROR_RRA>E30 SERVER BUSY</ERROR_RRA>"));
        assertEquals("<invId>7</invId>", comm.rra_track.SENT_RRA);
        assertEquals(8, comm.rra_track.CT);
        // In the eight-field pull layout the second field, 49, is the successful invoice count.
        Task_Performance pull = new Task_Performance(perf("PULL_RECEIPT_VCIS", "50;49;5;5;3;3;1;1", ""));
        assertEquals(49, pull.TOTAL_INVOICE_SUCCESS);
        // With only three fields none is read, so even TOTAL_INVOICE, the first, stays 0.
        assertEquals(0, new Task_Performance(perf("PULL_RECEIPT_VCIS", "50;49;5", "")).TOTAL_INVOICE);
    }

    @Test
    public void taskRequestXmlIsReadBackAsWritten() {
        // toString2 writes the parameters of a SET_SDC_PARAM request into INFO_1 rather than as
        // fields of their own.
        Task_Request set = new Task_Request("SET_SDC_PARAM");
        set.SDC_ID = "SDC010000002";
        set.CATEGORY = "WINDOWS";
        set.setSET_SDC_PARAMS(new LinkedList<>());
        set.getSET_SDC_PARAMS().add(new task_set_sdc_param("SLEEP_TIME", "MIN", "numeric", "20", "YES"));
        set.getSET_SDC_PARAMS().add(new task_set_sdc_param("LOG", "", "String", "3", "NO"));
        // The two-argument constructor parses the XML that toString2 wrote.
        Task_Request back = new Task_Request(set.toString2(), "");
        assertEquals("SET_SDC_PARAM", back.CODE_TASK);
        // Parameters come back in insertion order with NAME, DESCRIPTION, FORMAT, VALUE and
        // WRITABLE, and an empty description stays an empty element.
        assertEquals("<SET><SSN>SDC010000002</SSN><PARAMETER><NAME>SLEEP_TIME</NAME><DESCRIPTION>MIN</DESCRIPTION><FORMAT>numeric</FORMAT><VALUE>20</VALUE>"
                + "<WRITABLE>YES</WRITABLE></PARAMETER><PARAMETER><NAME>LOG</NAME><DESCRIPTION></DESCRIPTION><FORMAT>String</FORMAT><VALUE>3</VALUE>"
                + "<WRITABLE>NO</WRITABLE></PARAMETER></SET>", back.INFO_1);
        assertEquals("WINDOWS", back.CATEGORY);
        Task_Request shutdown = new Task_Request("VSDC_SHUTDOWN");
        String xml = shutdown.toString2();
        // XML cut just before CATEGORY still parses, and a request that set no info reads back an
        // empty INFO_1.
        assertEquals("", new Task_Request(xml.substring(0, xml.indexOf("<CATEGORY>")), "").INFO_1);
        Task_Request tin = new Task_Request("TIN_VALIDATOR");
        tin.INFO_1 = "101000001";
        assertEquals("101000001", new Task_Request(tin.toString2(), "").INFO_1);
    }

    @Test
    public void numberReadersOfTheCloudLibraryLetABadNumberThrough() {
        assertEquals(7, Igicu.getTagValueInteger("N", "<N>7</N>"));
        try {
            // The tag N is absent, and the failed parse must surface as NumberFormatException, not
            // a default value.
            Igicu.getTagValueInteger("N", "<M>7</M>");
            throw new AssertionError("no NumberFormatException");
        } catch (NumberFormatException expected) {
        }
    }

    @Test
    public void nameSearchNeedsEveryWordInAnyOrder() {
        // Every word of the query must appear in the name, regardless of case or order.
        assertTrue(ToshibaEagleView.trouve("abc def", "DEF LTD ABC"));
        assertFalse(ToshibaEagleView.trouve("abc xyz", "DEF LTD ABC"));
        // An empty query matches any name.
        assertTrue(ToshibaEagleView.trouve("", "ANY"));
    }
}
