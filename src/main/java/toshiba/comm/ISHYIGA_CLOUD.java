/*
 * Builds one XML request per cloud command, sends it through commISHYIGA.KoherezaKuIgicu and turns
 * the answer into model objects. Calls that return lists or maps cut the answer into records with
 * records, then hand each record to a model constructor. The login calls return null when the
 * answer lacks their id tag. Apart from startTime and EndTime, which only format date bounds,
 * every method makes one independent call and shares no state with the others.
 */
package toshiba.comm;

import constants.Constants;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;

import toshiba.client.models.CLIENT;
import toshiba.client.models.EMPLOYEE;
import toshiba.client.user.USER;
import toshiba.eagle.view.Task_Credentias;
import toshiba.eagle.view.Task_Performance;
import toshiba.eagle.view.Task_Request;
import toshiba.eagle.view.Toshiba_User;

/**
 * The Vsdc HeartBeats and Toshiba Client calls to the Ishyiga cloud. Every request goes through
 * commISHYIGA.KoherezaKuIgicu, which closes the header and the request.
 */
public class ISHYIGA_CLOUD {

    /**
     * The pieces of the answer that end with the record's closing tag and hold the marker. A null
     * answer gives an empty list.
     */
    static LinkedList<String> records(String response, String end, String marker) {
        // String.split reads end as a regular expression; the closing tags passed here hold no
        // special characters, so they split literally. Each piece keeps whatever text came before
        // its record, and the piece after the last closing tag is dropped unless it holds the
        // marker. Example: "<h/><SDC_ID>1</SDC_ID></SDC><SDC_ID>2</SDC_ID></SDC></r>" split on
        // "</SDC>" gives three pieces, and only the first two hold "<SDC_ID>".
        LinkedList<String> list = new LinkedList<>();
        if (response != null) {
            for (String xml : response.split(end)) {
                if (xml.contains(marker)) {
                    list.add(xml);
                }
            }
        }
        return list;
    }

    /**
     * Null when the cloud refuses the user name and password.
     */
    public static Toshiba_User getVsdcUserInfo(String user, String pwd) {
        // The user name and password go into the XML unchanged, and a null answer and a refusal
        // both return null, so the caller cannot tell them apart.
        String response = commISHYIGA.KoherezaKuIgicu("TOSHIBA_USER_LOGIN", "<request><header><USER_NAME>" + user + "</USER_NAME><PWD_USER>" + pwd + "</PWD_USER>");
        if (response == null || !response.contains("<ID_USER>")) {
            return null;
        }
        // Toshiba_User reads its fields from the whole answer, header included.
        return new Toshiba_User(response);
    }

    public static LinkedList<Task_Credentias> getSdcCloud(String ID_USER) {
        LinkedList<Task_Credentias> vsdcs = new LinkedList<>();
        // Gives one Task_Credentias per "</SDC>" record holding "<SDC_ID>"; a null answer gives an
        // empty list through records.
        for (String xml : records(commISHYIGA.KoherezaKuIgicu("TOSHIBA_SDC_CLOUD", "<request><header><ID_USER>" + ID_USER + "</ID_USER>"), "</SDC>", "<SDC_ID>")) {
            vsdcs.add(new Task_Credentias(xml));
        }
        return vsdcs;
    }

    /**
     * Performances of CMD for the SDC ids, newest first. An empty debut or fin leaves that side
     * open, and an empty limit returns every performance of each SDC.
     */
    public static LinkedList<Task_Performance> getTaskPerformanceNewImproved(String sdcIds, String CMD, String debut, String fin, String limit) {
        LinkedList<Task_Performance> tps = new LinkedList<>();
        // sdcIds goes inside SDC_IDS as given, so the caller passes ids already wrapped in their
        // tags, as getTaskPerformance does.
        String response = commISHYIGA.KoherezaKuIgicu("TOSHIBA_TASK_PERFORMANCE", "<request><header><SDC_IDS>" + sdcIds + "</SDC_IDS><CODE_TASK>" + CMD
                + "</CODE_TASK><DEBUT>" + debut + "</DEBUT><FIN>" + fin + "</FIN><LIMIT>" + limit + "</LIMIT>");
        for (String xml : records(response, "</TASK_PERFORMED>", "<CODE_TASK>")) {
            tps.add(new Task_Performance(xml));
        }
        return tps;
    }

    public LinkedList<Task_Performance> getTaskPerformanceNewImproved1(String sdcIds, String CMD, String debut, String fin, String limit) {
        return getTaskPerformanceNewImproved(sdcIds, CMD, debut, fin, limit);
    }

    public LinkedList<Task_Performance> getTaskPerformance(String ssn, String CMD, String debut, String fin, String limit) {
        // Example: ssn "SDC010000001" sends "<SDC_IDS><SDC_ID>SDC010000001</SDC_ID></SDC_IDS>", a
        // list holding one SDC.
        return getTaskPerformanceNewImproved("<SDC_ID>" + ssn + "</SDC_ID>", CMD, debut, fin, limit);
    }

    public LinkedList<Task_Request> getSdcTasks(String ssn, String debut, String fin) {
        LinkedList<Task_Request> tasks = new LinkedList<>();
        String response = commISHYIGA.KoherezaKuIgicu("TOSHIBA_SDC_TASKS", "<request><header><SDC_ID>" + ssn + "</SDC_ID><DEBUT>" + debut + "</DEBUT><FIN>" + fin + "</FIN>");
        for (String xml : records(response, "</TASK_REQUEST>", "<CODE_TASK>")) {
            tasks.add(new Task_Request(xml, ""));
        }
        return tasks;
    }

    public LinkedList<Toshiba_User> kururaStaff() {
        LinkedList<Toshiba_User> staff = new LinkedList<>();
        // This request carries only the header, with no filter.
        for (String xml : records(commISHYIGA.KoherezaKuIgicu("TOSHIBA_STAFF", "<request><header>"), "</USER>", "<ID_USER>")) {
            staff.add(new Toshiba_User(xml));
        }
        return staff;
    }

    public String sendAssigned(String assigner, String ID_USER, String sdcIds) {
        // Returns the cloud's answer unparsed, for the caller to read.
        return commISHYIGA.KoherezaKuIgicu("TOSHIBA_ASSIGN_SDC", "<request><header><ASSIGNER>" + assigner + "</ASSIGNER><ID_USER>" + ID_USER + "</ID_USER><SDC_IDS>" + sdcIds + "</SDC_IDS>");
    }

    public String sendDisAssigned(String assigner, String ID_USER, String sdcIds) {
        return commISHYIGA.KoherezaKuIgicu("TOSHIBA_DISASSIGN_SDC", "<request><header><ASSIGNER>" + assigner + "</ASSIGNER><ID_USER>" + ID_USER + "</ID_USER><SDC_IDS>" + sdcIds + "</SDC_IDS>");
    }

    public static String sendNewTasks(LinkedList<Task_Request> tasks) {
        // Each task adds its toString2 text inside TASKS; an empty list sends an empty TASKS
        // element.
        String xml = "<request><header><TASKS>";
        for (Task_Request task : tasks) {
            xml += task.toString2();
        }
        return commISHYIGA.KoherezaKuIgicu("TOSHIBA_NEW_TASKS", xml + "</TASKS>");
    }

    /**
     * Midnight of the day that lies days before today, "yyyy-MM-dd 00:00:00".
     */
    public static String startTime(int days) {
        // The L suffix makes the product a long, so a large days value cannot overflow int.
        // Example: days 0 gives today's date plus " 00:00:00", and days 1 gives yesterday's.
        return Constants.dateFormatDAY.format(new Date(System.currentTimeMillis() - days * 86400000L)) + " 00:00:00";
    }

    public static String EndTime() {
        // Unlike startTime, this gives the date alone, without a time part.
        return Constants.dateFormatDAY.format(new Date());
    }

    public static USER getClientUserInfo(String user, String pwd) {
        String response = commISHYIGA.KoherezaKuIgicu("TOSHIBA_CLIENT_LOGIN", "<request><header><USER_NAME>" + user + "</USER_NAME><PWD_USER>" + pwd + "</PWD_USER>");
        if (response == null || !response.contains("<ID_CLIENT>")) {
            return null;
        }
        return new USER(response);
    }

    public static HashMap<String, CLIENT> getMyClients(USER user) {
        HashMap<String, CLIENT> clients = new HashMap<>();
        // The map is keyed by ID_CLIENT, so a repeated id keeps the last record; user must not be
        // null.
        for (String xml : records(commISHYIGA.KoherezaKuIgicu("TOSHIBA_MY_CLIENTS", "<request><header><ID_CLIENT>" + user.ID_CLIENT + "</ID_CLIENT>"), "</CLIENT>", "<ID_CLIENT>")) {
            CLIENT client = new CLIENT(xml);
            clients.put(client.ID_CLIENT, client);
        }
        return clients;
    }

    public static HashMap<String, EMPLOYEE> getClientEmployees(CLIENT client) {
        HashMap<String, EMPLOYEE> employees = new HashMap<>();
        // Employee records are found by their "<ID_USER>" tag and keyed by ID_USER, so a repeated
        // id keeps the last one.
        for (String xml : records(commISHYIGA.KoherezaKuIgicu("TOSHIBA_CLIENT_EMPLOYEES", "<request><header><ID_CLIENT>" + client.ID_CLIENT + "</ID_CLIENT>"), "</EMPLOYEE>", "<ID_USER>")) {
            EMPLOYEE employee = new EMPLOYEE(xml);
            employees.put(employee.ID_USER, employee);
        }
        return employees;
    }
}
