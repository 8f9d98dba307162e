/*
 * Turns one Task_Performance into three RECEIPT summaries (invoice, refund and proforma) and keeps
 * them with the task and its credentials. Each summary holds counts for total, synced, not synced,
 * sync errors, CIS error-track invoices and incomplete receipts.
 */
package toshiba.eagle.view;

public class DATA_VIEW {

    public Task_Performance tp,  checkzd;
    public Task_Credentias ME;
    RECEIPT SALE, REFUND, PROFORMA;

    DATA_VIEW(Task_Performance tp, Task_Credentias ME) {
        this.ME = ME;
        this.tp = tp;
        SALE = new RECEIPT("INVOICE", tp.ns, tp.totRece, tp.totRecNot, tp.totRecErr,
                tp.cis_invoice_track_error.invoice_count, tp.ns_incomplet);

        REFUND = new RECEIPT("REFUND", tp.nr, tp.totReceRef, tp.totRecRefNot, tp.totReceRefErr,
                tp.cis_refund_track_error.invoice_count, tp.nr_incomplet);

        // The task has no not-synced, sync-error or incomplete counts for proformas, so those
        // three are fixed at zero.
        PROFORMA = new RECEIPT("PROFORMA", tp.ps, tp.totRecPro, 0, 0,
                tp.cis_proforma_track_error.invoice_count, 0);
    }

    /**
     * A non-static inner class, so each RECEIPT belongs to an enclosing DATA_VIEW instance.
     */
    public class RECEIPT {

        public int count,  sync,  not_sync,  sync_error,  cis_err_trc_count,  incomplete;

        public String TABLE;

        RECEIPT(String TABLE, int count, int sync, int not_sync, int sync_error, int cis_err_trc_count, int incomplete) {
            this.TABLE = TABLE;
            this.count = count;
            this.sync = sync;
            this.not_sync = not_sync;
            this.sync_error = sync_error;
            this.cis_err_trc_count = cis_err_trc_count;
            this.incomplete = incomplete;
        }

        public String getTABLE() {
            return TABLE;
        }


    }
}
