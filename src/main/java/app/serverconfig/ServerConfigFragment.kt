/*
 * Lets the user pick a server: saved pairs load from the "ServerIps" MMKV key into items for the
 * list, and tapping an entry or confirming the inputs calls selectServer. It adds unseen pairs to
 * items and rewrites the saved list, then stores the choice as JSON under serverIpKey, the
 * single-object form MmkvCache parses.
 */
package app.serverconfig

import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.shuxiangmendi.user.R
import app.base2.BaseFragment
import app.helper.showFragmentToastText
import com.tencent.mmkv.MMKV
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class ServerConfigFragment:BaseFragment (R.layout.fragment_config){
    /**
     * Backing list for the adapter and the duplicate check; rewritten wholesale to MMKV whenever a
     * new pair is added.
     */
    private val items = ArrayList<IpAndPort>()
    private lateinit var ipInput: AppCompatEditText
    private lateinit var recycler : RecyclerView
    private lateinit var confirmBt: AppCompatButton
    private lateinit var portInput:AppCompatEditText
    /**
     * Key the selected server is stored under; the saved list always uses the fixed "ServerIps"
     * key.
     */
    var serverIpKey ="ServerIp"

    private val adapter by lazy{
        object : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
            override fun onBindViewHolder(holder:RecyclerView.ViewHolder, position: Int) {
                val textView = holder.itemView.findViewById<AppCompatTextView>(R.id.item_tv)
                val portTextView =holder.itemView.findViewById<AppCompatTextView>(R.id.port)
                val item = items[position]
                textView.text = item.ip
                portTextView.text = item.port
            }
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val itemView = layoutInflater.inflate( R.layout.item_text,parent,false)
                val vh = object : RecyclerView.ViewHolder(itemView) {}
                itemView.setOnClickListener {
                    val position = vh.adapterPosition
                    // A holder being removed or not yet laid out reports NO_POSITION, which would
                    // index items out of bounds.
                    if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                    val mode = this@ServerConfigFragment.items[position]
                    (selectServer( mode) )
                }
                return vh;
            }
            override fun getItemCount() =items.size
        }
    }

    /**
     * Remembers [mode] in the saved server list if it is new and stores it as the selected server.
     */
    fun selectServer( mode:IpAndPort) {
        showFragmentToastText(this@ServerConfigFragment,"已选择，请重启APP");
        val serverItems = this@ServerConfigFragment.items;
        val target = mode;
        // A pair matches only when both ip and port are equal, so the same ip with another port is
        // stored as a new entry; a tapped list entry always matches and adds nothing.
        val item =serverItems.find{
            it.ip==target.ip &&
                    it.port== target.port
        };
        if(item==null) {
            serverItems.add(mode);
            val list_tmp = serverItems
            val gson = Gson();
            MMKV.defaultMMKV().encode("ServerIps", gson.toJson(list_tmp));
        }
        val gson = Gson();
        // Written on every selection, even for an existing entry, replacing the previously
        // selected pair.
        MMKV.defaultMMKV().encode(serverIpKey,gson.toJson(mode))
        this@ServerConfigFragment.adapter.notifyDataSetChanged()
    }

    override fun initView(view: View) {
        ipInput = view.findViewById(R.id.ip_edit)
        recycler =  view.findViewById<RecyclerView>(R.id.recycler)
        confirmBt =view.findViewById(R.id.sure_bt);
        portInput = view.findViewById(R.id.port_edit)
        confirmBt.setOnClickListener {
            val ip = ipInput.text.toString()
            val port = portInput.text.toString();
            // Ip is checked first, so only one toast shows when both are empty.
            if(ip.isEmpty()){
                showFragmentToastText(this,"IP不能为空");
            }else
            if(port.isEmpty()){
                showFragmentToastText(this,"端口不能为空");
            }else {
                selectServer(IpAndPort(ip,port));
            }
        }
        recycler.layoutManager = LinearLayoutManager(requireContext())
        recycler.adapter = adapter
        // The empty default makes a first run skip parsing and leave items empty.
        val old: String = MMKV.defaultMMKV().decodeString("ServerIps","");
        if(old.isNotEmpty()) {
            val gson = Gson();
            val list = gson.fromJson<List<IpAndPort>>(old, object : TypeToken<List<IpAndPort>>() {}.type)
            // Cleared before adding so a repeated initView does not duplicate the saved entries.
            items.clear()
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
    }

    override fun loadData() {

    }


}
