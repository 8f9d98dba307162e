/*
 * Shows a one-field form for a parameter name. When its button is pressed with a valid name, it
 * adds a task_check_sdc_param to the shared Task_Request and marks the request's first info as
 * done. The button turns green on success, and red with an error dialog otherwise.
 */
package models;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import toshiba.eagle.view.Task_Request;

public class CheckSdcParamInterface extends JPanel {
	Task_Request task;
	JLabel NAMEL;
	JTextField NAME;
	JButton send;

	public CheckSdcParamInterface(Task_Request task) {
		this.task = task;
		draw();
	}

	private void draw() {
		NAMEL = new JLabel("NAME");
		NAME = new JTextField();
		
		JPanel p=new JPanel();
		p.setPreferredSize(new Dimension(400, 200));
		JPanel PANE = new JPanel();
		PANE.setPreferredSize(new Dimension(350, 140));
		PANE.setLayout(new GridLayout(1, 2));
		PANE.add(NAMEL);
		PANE.add(NAME);
		send = new JButton("ADD PARAM NAME");
		p.add(PANE,"Center" );
		p.add(send,"South" );
		add(p,"West");
		// Attaches the listener only after the button has been created in draw().
		send();
	}

	private void send() {
		send.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				String name = NAME.getText().trim();
				
				// After trimming, a name must be non-empty and shorter than 50 characters: 49
				// passes, 50 fails. Each valid press adds another entry, so repeated presses give
				// duplicates.
				if ((name != null && !name.equals("")) && name.length() < 50) {					
					task.isInfo1Okay = true;
					task.getCHECK_SDC_PARAMS().add(new task_check_sdc_param(name));
					send.setBackground(Color.green);
				} else {
					send.setBackground(Color.red);
					JOptionPane.showMessageDialog(null, "CHECK NAME VALUE", "ERROR", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
}
