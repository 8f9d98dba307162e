/*
 * Offers a calendar and a button. Each press formats the selected date with
 * Constants.dateFormatDAY and appends a task_sdc_cis_checksum for that day to the shared
 * Task_Request, marking its first info as done.
 */
package models;

import com.toedter.calendar.JCalendar;

import constants.Constants;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JPanel;

import toshiba.eagle.view.Task_Request;

public class SdcCisCheckDayInterface  extends JPanel{
	private Task_Request task;
	JCalendar date;
	private JButton btnSend;
	public SdcCisCheckDayInterface(Task_Request task){
		this.task=task;
		draw();
	}
	private void draw(){
		date=new  JCalendar();
		
		JPanel Pane=new JPanel();
		Pane.setPreferredSize(new Dimension(370, 150));
		JPanel panel=new JPanel();
		
		panel.add(date);
		btnSend = new JButton("SET DATE");
		Pane.add(panel,"Center");
		Pane.add(btnSend,"South");
		
		add(Pane,"West");

		send();
	}
	
	private void send(){
		btnSend.addActionListener(new ActionListener() {
            
            public void actionPerformed(ActionEvent e) {  
            	 Date dateChosen=date.getDate();            	
            	 // No check is made on the chosen date, and each press appends again, so pressing
            	 // twice for one day gives two entries.
            	 String chosenDay=(Constants.dateFormatDAY.format(dateChosen));
            	System.out.println(" chosen date "+chosenDay);
            	task.isInfo1Okay=true;
            	task.getSDC_CIS_CHECKSUMS().add(new task_sdc_cis_checksum(chosenDay));
            	btnSend.setBackground(Color.green);
                                
            }
        });
	}
}
