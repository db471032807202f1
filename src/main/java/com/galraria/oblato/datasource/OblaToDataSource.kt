package com.galraria.oblato.datasource

import com.galraria.oblato.foundation.DataError
import com.galraria.oblato.foundation.Either
import com.galraria.oblato.network.IssueResponse
import com.galraria.oblato.network.Operation
import kotlinx.coroutines.flow.Flow

/**
 * Data source interface for OblaTo issue tracking with flow-based error handling.
 * 
 * This interface handles operations for issue creation, updates, retrieval and deletion.
 */
public interface OblaToDataSource {
    /**
     * Creates a new issue/work item.
     * 
     * @param operations The list of field operations to create the issue
     * @param validateOnly Whether to only validate without saving
     * @return Flow emitting Either<DataError, IssueResponse>
     */
    public suspend fun createIssue(operations: List<Operation>, validateOnly: Boolean = false): Flow<Either<DataError, IssueResponse>>

    /**
     * Retrieves an existing issue by ID.
     * 
     * @param issueId The unique identifier of the issue
     * @return Flow emitting Either<DataError, IssueResponse>
     */
    public suspend fun getIssue(issueId: String): Flow<Either<DataError, IssueResponse>>

    /**
     * Updates an existing issue.
     * 
     * @param issueId The unique identifier of the issue to update
     * @param operations The list of field operations to update
     * @return Flow emitting Either<DataError, IssueResponse>
     */
    public suspend fun updateIssue(issueId: String, operations: List<Operation>): Flow<Either<DataError, IssueResponse>>
    
    /**
     * Deletes an issue by ID.
     * 
     * @param issueId The unique identifier of the issue to delete
     * @return Flow emitting Either<DataError, Unit>
     */
    public suspend fun deleteIssue(issueId: String): Flow<Either<DataError, Unit>>
}
