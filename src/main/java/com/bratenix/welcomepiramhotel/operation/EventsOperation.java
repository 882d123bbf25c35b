/*
 * Moves ongoing and upcoming event lists between the server and the local SQLite event store.
 * Server fetches return a page from the network and copy any non-empty page into the local table,
 * while local reads return a page from that table without the network. Each local helper is opened
 * and closed within a single call.
 */
package com.bratenix.welcomepiramhotel.operation;

import android.content.Context;

import com.bratenix.welcomepiramhotel.modelNetwork.EventsNetworkDatabaseOperation;
import com.bratenix.welcomepiramhotel.modelSqlLite.EventsDetails;
import com.bratenix.welcomepiramhotel.modelSqlLite.EventsDetailsOperation;

public class EventsOperation {
	public Context context;
	public EventsNetworkDatabaseOperation eventsNetworkDatabaseOperation;
	
	public EventsOperation(Context context){
		this.context = context;
		eventsNetworkDatabaseOperation = new EventsNetworkDatabaseOperation();
	}
	
	/**
	 * Ongoing and upcoming events are read by separate queries on the same local helper, each
	 * paged by the starting limit.
	 */
	public EventsDetails[] getOngoingEventsFromLocalDatabaseByStartingLimit(int startingLimit){
		EventsDetails[] eventsDetails;
		
		EventsDetailsOperation eventsDetailsOperation = new EventsDetailsOperation(context);
		eventsDetailsOperation.open();
		eventsDetails = eventsDetailsOperation.get_ongoing_events_from_local_server_with_limit(startingLimit);
		eventsDetailsOperation.close();
		
		return eventsDetails;
	}
	
	public EventsDetails[] getUpcomingEventsFromLocalDatabaseByStartingLimit(int startingLimit){
		EventsDetails[] eventsDetails;
		EventsDetailsOperation eventsDetailsOperation = new EventsDetailsOperation(context);
		eventsDetailsOperation.open();
		eventsDetails = eventsDetailsOperation.get_upcoming_events_from_local_server_with_limit(startingLimit);
		eventsDetailsOperation.close();
			
		return eventsDetails;	
	}
	
	/**
	 * Ongoing and upcoming pages are both stored through insert_data_into_events_local_table, so
	 * the two kinds share one local insert path; an empty page writes nothing.
	 */
	public EventsDetails[] getOngoingEventsFromServerByStartingLimit(int startingLimit){
		EventsDetails[] eventsDetails = eventsNetworkDatabaseOperation.get_all_ongoing_eventsByStartingLimit(startingLimit);
		if(eventsDetails.length > 0){
			EventsDetailsOperation eventsDetailsOperation = new EventsDetailsOperation(context);
			eventsDetailsOperation.open();
			eventsDetailsOperation.insert_data_into_events_local_table(eventsDetails);
			eventsDetailsOperation.close();
		}
		return eventsDetails;
	}
	
	/**
	 * Mirrors the ongoing fetch, differing only in the network query used.
	 */
	public EventsDetails[] getUpcomingEventsFromServerByStartingLimit(int startingLimit){
		EventsDetails[] eventsDetails = eventsNetworkDatabaseOperation.get_all_upcoming_eventsByStartingLimit(startingLimit);
		if(eventsDetails.length > 0){
			EventsDetailsOperation eventsDetailsOperation = new EventsDetailsOperation(context);
			eventsDetailsOperation.open();
			eventsDetailsOperation.insert_data_into_events_local_table(eventsDetails);
			eventsDetailsOperation.close();
		}
		return eventsDetails;
	}
}
