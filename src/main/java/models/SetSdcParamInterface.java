/*
 * Builds a form for a parameter's name, description, format, value and writable flag. On a button
 * press it checks the inputs and adds a task_set_sdc_param to the shared Task_Request. Success
 * marks the request's first info as done and turns the button green; failure turns it red and
 * shows a dialog. draw() lays the fields out in a five-row grid and then calls send() to attach
 * the listener.
 */
package models;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import toshiba.eagle.view.Task_Request;

public class SetSdcParamInterface  extends JPanel{
	private Task_Request task;
	private JButton btnSend;
	private JTextField NAME;
	private JTextField DESCRIPTION;
	private JTextField VALUE;
	private JLabel NAMEL,DESCRIPTIONL,FORMATL,VALUEL,WRITABLEL;
	private JComboBox FORMATC,WRITABLEC;
	public SetSdcParamInterface(Task_Request task){
		this.task=task;
		draw();
	}
	private void draw(){
		NAMEL = new JLabel("NAME");
		DESCRIPTIONL = new JLabel("DESCRIPTION");
		FORMATL = new JLabel("FORMAT");
		VALUEL = new JLabel("VALUE");
		WRITABLEL = new JLabel("WRITABLE");
		
		NAME = new JTextField();
		DESCRIPTION = new JTextField();
		// Format and writable come from fixed choices, so their checks below pass for any listed
		// item.
		FORMATC=new JComboBox(new String[]{"String","Double","numeric"});
		VALUE = new JTextField();
		WRITABLEC=new JComboBox(new String[]{"YES","NO"});
		WRITABLEC.setSelectedIndex(0);
		
		
		JPanel Pane=new JPanel();
		Pane.setPreferredSize(new Dimension(400, 400));
		JPanel panel=new JPanel();
		panel.setLayout(new GridLayout(5, 2));
		panel.setPreferredSize(new Dimension(350, 300));

		panel.add(NAMEL);
		panel.add(NAME);
		panel.add(DESCRIPTIONL);
		panel.add(DESCRIPTION);
		panel.add(FORMATL);
		panel.add(FORMATC);
		panel.add(VALUEL);
		panel.add(VALUE);
		panel.add(WRITABLEL);
		panel.add(WRITABLEC);
		
		btnSend = new JButton("SET PARAM");
		Pane.add(panel,"Center");
		Pane.add(btnSend,"South");
		
		add(Pane,"West");

		send();
	}
	
	private void send(){
		btnSend.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// sawa tracks whether every check passed. Each failing check overwrites
				// errorMessage, so only the last failure is shown; for example, an empty name plus
				// a 60-character description reports only the description message.
				boolean sawa = true;
				String errorMessage = "";

				String name = NAME.getText().trim();
				String description = DESCRIPTION.getText().trim();
				String format = (String) FORMATC.getSelectedItem();
				String value = VALUE.getText().trim();
				String writable = (String) WRITABLEC.getSelectedItem();

				if ((name == null || name.equals("")) || name.length() > 50) {
					sawa = false;
					errorMessage = "NAME should neither be empty nor have characters greater than 50";
				}
				// Description may be empty, since only its length is limited, and the value field
				// is not checked at all.
				if (description == null || description.length() > 50) {
					sawa = false;
					errorMessage = "DESCRIPTION should NOT have characters greater than 50";
				}
				if (format == null || format.equals("") || format.length() > 50) {
					sawa = false;
					errorMessage = "FORMAT should NEITHER be empty NOR have characters greater than 50";
				}

				if (writable == null || writable.equals("") || writable.length() > 50) {
					sawa = false;
					errorMessage = "WRITABLE should NEITHER be empty NOR have characters greater than 50";
				}

				if (sawa) {
					task.isInfo1Okay = true;
					// Every successful press adds another entry, so the same inputs can be added
					// more than once.
					task.getSET_SDC_PARAMS()
							.add(new task_set_sdc_param(name, description, format, value, writable));
					btnSend.setBackground(Color.green);

				} else {
					btnSend.setBackground(Color.red);
					JOptionPane.showMessageDialog(null, errorMessage, "ERROR", JOptionPane.ERROR_MESSAGE);
				}
			}
		});
	}
}
